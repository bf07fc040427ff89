package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListenerTwo implements ActionListener {
	ReminderPanel owner;
	
	ConfigListenerTwo(ReminderPanel p) {
		owner = p;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		owner.onDelete(e);
	}

}
