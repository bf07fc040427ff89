/*
 * Forwards each button click to the dialog's deselectAll, which empties the selection and has the
 * table redraw every row.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
	TableSelectionDialog dialog;

	ClearListener(TableSelectionDialog adaptee) {
		dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.deselectAll(e);
	}
}
