/*
 * Copies every row of the owning panel's table into the panel's row selection, then fires one
 * data-changed event on the table model so the view redraws.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllRowsListener implements ActionListener {
	private final ReorderPanel owner;

	AddAllRowsListener(ReorderPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		int flag = OptionsPanel.FLAG;
		int rowCount = ReorderPanel.getTable(owner).getRowCount();
		for (int i = 0; i < rowCount; i++) {
			RowSelection.rowsOf(ReorderPanel.getSelection(owner)).add(ReorderPanel.getTable(owner).getItem(i));
			// When OptionsPanel.FLAG is nonzero, the handler returns after adding the first row
			// and fires no refresh.
			if (flag != 0)
				return;
		}
		ReorderPanel.getTableModel(owner).fireTableDataChanged();
	}
}
