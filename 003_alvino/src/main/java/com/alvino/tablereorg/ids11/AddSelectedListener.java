/*
 * Adds all of the dialog's candidates to the model's selected collection, refreshes the table
 * view, and then dismisses the dialog.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedListener implements ActionListener {
	private final ConflictDialog owner;

	AddSelectedListener(ConflictDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ConflictDialog.getModel(owner).selected.addAll(ConflictDialog.getCandidates(owner));
		ConflictDialog.getModel(owner).fireTableDataChanged();
		ConflictDialog.dismiss(owner);
	}
}
