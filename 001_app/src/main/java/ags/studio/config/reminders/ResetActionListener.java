/*
 * Calls the static RemindersDialog.launchReminders on every action, ignoring the event and holding
 * no dialog.
 */
package ags.studio.config.reminders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e)
	{
		RemindersDialog.launchReminders();
	}
}
