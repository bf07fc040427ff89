/*
 * Action listener that calls confirm on the owning license entry dialog whenever it fires,
 * ignoring the event.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionTwo implements ActionListener {
	private final LicenseEntryDialog owner;
	
	ConfigActionTwo(LicenseEntryDialog d) {
		owner = d;
	}

	public void actionPerformed(ActionEvent e) {
		owner.confirm();
	}
}
