package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListenerThree implements ActionListener {
	ReminderPanel owner;
	
	ConfigListenerThree(ReminderPanel p) {
		owner = p;
	}
	public void actionPerformed(ActionEvent e) {
		owner.onToggle(e);
	}
}
