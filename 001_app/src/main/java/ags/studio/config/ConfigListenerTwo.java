/*
 * Action listener passing each event unchanged to the owning ConfigController's onDelete handler,
 * with the controller stored in a package-visible field at construction.
 */
package ags.studio.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListenerTwo implements ActionListener {
	ConfigController owner;
	
	ConfigListenerTwo(ConfigController p) {
		owner = p;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		owner.onDelete(e);
	}

}
