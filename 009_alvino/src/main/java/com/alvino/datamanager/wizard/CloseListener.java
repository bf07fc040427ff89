/*
 * Forwards each button click to the dialog's close, which disposes the dialog and leaves the
 * confirmed flag as it was.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	TableSelectionDialog dialog;

	CloseListener(TableSelectionDialog adaptee) {
		dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.close(e);
	}
}
