/*
 * Action listener that calls cancel on the owning license entry dialog whenever it fires; the
 * event is unused.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionThree implements ActionListener {
	private final LicenseEntryDialog owner;
	
	ConfigActionThree(LicenseEntryDialog d) {
		owner = d;
	}

	public void actionPerformed(ActionEvent e) {
		owner.cancel();
	}
}
