/*
 * Empties the model's selected collection, fires a data-changed event so the table shows the empty
 * selection, and then dismisses the dialog.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectedListener implements ActionListener {
	private final ConflictDialog owner;

	ClearSelectedListener(ConflictDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ConflictDialog.getModel(owner).selected.clear();
		ConflictDialog.getModel(owner).fireTableDataChanged();
		ConflictDialog.dismiss(owner);
	}
}
