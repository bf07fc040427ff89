/*
 * Action listener passing each event unchanged to the owning ConfigController's onToggle handler.
 */
package ags.studio.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListenerThree implements ActionListener {
	ConfigController owner;
	
	ConfigListenerThree(ConfigController p) {
		owner = p;
	}
	public void actionPerformed(ActionEvent e) {
		owner.onToggle(e);
	}
}
