/*
 * Forwards each button click to the dialog's cancel, which clears the confirmed flag and then
 * disposes the dialog.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	TableSelectionDialog dialog;

	CancelListener(TableSelectionDialog adaptee) {
		dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.cancel(e);
	}
}
