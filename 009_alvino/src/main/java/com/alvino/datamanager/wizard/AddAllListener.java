/*
 * Forwards each button click to the dialog's selectAll, which adds every listed table to the
 * selection and redraws the table.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllListener implements ActionListener {
	TableSelectionDialog dialog;

	AddAllListener(TableSelectionDialog adaptee) {
		dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.selectAll(e);
	}
}
