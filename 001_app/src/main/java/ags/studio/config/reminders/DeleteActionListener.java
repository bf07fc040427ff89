/*
 * Forwards each action event it receives unchanged to the dialog's onRemindLater method.
 */
package ags.studio.config.reminders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener
{
	RemindersDialog dialog;
	
	DeleteActionListener(RemindersDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		dialog.onRemindLater(e);
	}
}
