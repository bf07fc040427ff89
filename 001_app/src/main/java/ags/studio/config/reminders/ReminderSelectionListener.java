/*
 * Refreshes the dialog's selected row on every selection change, including adjusting events,
 * through the static helper on RemindersDialog.
 */
package ags.studio.config.reminders;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ReminderSelectionListener implements ListSelectionListener
{

	private final RemindersDialog dialog;

	ReminderSelectionListener(RemindersDialog remindersDialog) {
		dialog = remindersDialog;
	}

	public void valueChanged(ListSelectionEvent e)
	{
			RemindersDialog.refreshSelectedRow(dialog);
	}
}
