/*
 * Empties the owning panel's row selection and fires a data-changed event so the table redraws
 * without the removed rows.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearRowsListener implements ActionListener {
	private final ReorderPanel owner;

	ClearRowsListener(ReorderPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		RowSelection.rowsOf(ReorderPanel.getSelection(owner)).clear();
		ReorderPanel.getTableModel(owner).fireTableDataChanged();
	}
}
