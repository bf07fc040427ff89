/*
 * Forwards each action from the database combo box to onDatabaseChanged, which reloads the table
 * rows unless the dialog is still being set up.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseChangeListener implements ActionListener {
	TableSelectionDialog dialog;

	DatabaseChangeListener(TableSelectionDialog adaptee) {
		dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onDatabaseChanged(e);
	}
}
