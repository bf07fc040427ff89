/*
 * Action listener that hands each event to its ConfigController's onAdd method; the controller is
 * set once at construction and held in a package-visible field.
 */
package ags.studio.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListenerOne implements ActionListener {
	ConfigController owner;
	
	ConfigListenerOne(ConfigController p) {
		owner = p;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		owner.onAdd(e);
	}

}
