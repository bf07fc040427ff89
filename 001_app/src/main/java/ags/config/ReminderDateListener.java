package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for invoking a method on the controlling
 * ReminderSettingsPanel.
 */
class ReminderDateListener implements ActionListener {

	ReminderSettingsPanel controller;
	
	
	/**
	 * Constructor.
	 * 
	 * @param controller The controlling panel.
	 */
	ReminderDateListener(ReminderSettingsPanel controller) {
		this.controller = controller;
	}
	
	
	/**
	 * Method executed when the action event is performed.
	 * 
	 * @param e The action event that occurred.
	 */
	public void actionPerformed(ActionEvent e) {
		controller.onDateClicked(e);
	}
}
