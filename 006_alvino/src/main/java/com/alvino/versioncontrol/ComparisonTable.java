package com.alvino.versioncontrol;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table that sets the values of named properties in three states side by side: an older one,
 * the current one and a newer one. A cell of the older or newer state is modified where its
 * value differs from the current one.
 */
class ComparisonTable extends AbstractTableModel {

	final Vector rows = new Vector();

	void addRow(String name, String oldValue, String value, String newValue) {
		CellRow row = new CellRow(this, name, oldValue, value, newValue);
		row.first.modified = !same(oldValue, value);
		row.third.modified = !same(newValue, value);
		rows.add(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		return "";
	}

	public Object getValueAt(int row, int column) {
		CellRow cells = (CellRow) rows.elementAt(row);
		switch (column) {
		case 0:
			return cells.name;
		case 1:
			return cells.first;
		case 2:
			return cells.second;
		default:
			return cells.third;
		}
	}
}
