/*
 * A DefaultTableModel built from column names and a row count, in which no cell can be edited.
 */
package com.alvino.hpl.explorer;

import javax.swing.table.DefaultTableModel;

/* ---- ReadOnly Table Model ---- */
class ReadOnlyTableModel extends DefaultTableModel {
	private final TablePanel table;

	ReadOnlyTableModel(TablePanel tablePane, Object[] columnNames, int numRows) {
		super(columnNames, numRows);
		this.table = tablePane;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

}
