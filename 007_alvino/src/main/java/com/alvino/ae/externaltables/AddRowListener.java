/*
 * Handles the add action by appending a blank ConstraintDefinition for the panel's table to the
 * model's rows, then refreshing the table, focusing it, starting an edit and marking the table
 * info modified.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener
{
	private final TableEditorPanel owner;

	AddRowListener(TableEditorPanel te)
	{
		this.owner = te;
	}

	public void actionPerformed(ActionEvent e)
	{
		ModelUtils.getRows(TableEditorPanel.getTableModel(owner)).add(new ConstraintDefinition(TableEditorPanel.getTableObject(owner), "", null));
		TableEditorPanel.getTableModel(owner).fireTableDataChanged();
		TableEditorPanel.getTable(owner).requestFocus();
		// The new row is last, at size minus one; the data-changed event fires first so the table
		// knows that row exists before editing column 0.
		TableEditorPanel.getTable(owner).editCellAt(ModelUtils.getRows(TableEditorPanel.getTableModel(owner)).size() - 1, 0);
		TableEditorPanel.getTableInfo(owner).setModified(true);
	}
}
