/*
 * Takes the object in column 0 of the table's selected row as a Batch, stores it as the owner's
 * view choice and hides the dialog; when that value is null, nothing is stored and the dialog
 * stays open.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.Batch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTable;

class ViewChoiceListener implements ActionListener {

	private final JTable table;

	private final JDialog dialog;

	private final SelectorDialogs owner;

	ViewChoiceListener(final SelectorDialogs owner, final JTable table, final JDialog dialog) {
		this.owner = owner;
		this.table = table;
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		final Object target = this.table.getValueAt(this.table.getSelectedRow(), 0);
		if (target != null) {
			SelectorDialogs.storeViewChoice(this.owner, (Batch) target);
			this.dialog.setVisible(false);
		}
	}

}
