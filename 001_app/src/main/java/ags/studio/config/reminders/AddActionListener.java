/*
 * Forwards each action event it receives unchanged to the dialog's onClose method.
 */
package ags.studio.config.reminders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener
{
	RemindersDialog dialog;
	
	AddActionListener(RemindersDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		dialog.onClose(e);
	}
}
