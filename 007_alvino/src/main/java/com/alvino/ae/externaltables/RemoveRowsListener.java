/*
 * Removes the table's selected rows from the model's row list, then fires a data-changed event and
 * marks the table info modified, even when nothing was selected.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class RemoveRowsListener implements ActionListener
{
	private final TableEditorPanel owner;

	RemoveRowsListener(TableEditorPanel te)
	{
		this.owner = te;
	}

	public void actionPerformed(ActionEvent e)
	{
		int selectedRows[] = TableEditorPanel.getTable(owner).getSelectedRows();

		if (selectedRows.length > 0)
		{
			List cons = ModelUtils.getRows(TableEditorPanel.getTableModel(owner));
			// Rows are collected first and removed together, because removing by index one at a
			// time would shift the later selected indices.
			Collection consToDelete = new ArrayList();

			for (int i = 0; i < selectedRows.length; i++)
			{
				consToDelete.add(cons.get(selectedRows[i]));
			}

			// removeAll matches by equals, so any other row equal to a selected one is removed
			// too.
			ModelUtils.getRows(TableEditorPanel.getTableModel(owner)).removeAll(consToDelete);
		}

		TableEditorPanel.getTableModel(owner).fireTableDataChanged();
		TableEditorPanel.getTableInfo(owner).setModified(true);
	}
}
