/*
 * Button listener that forwards each action event to its license entry dialog's paste2 method; the
 * event itself is ignored.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionOne implements ActionListener {
	private final LicenseEntryDialog owner;
	
	ConfigActionOne(LicenseEntryDialog d) {
		owner = d;
	}

	public void actionPerformed(ActionEvent e) {
		owner.paste2();
	}
}
