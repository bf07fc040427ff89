package com.alvino.monitor;

import com.alvino.sentinel.Value;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an {@link EntryTablePanel}: four texts a row (column, operator, value and conjunction,
 * each chosen in the panel's editors). A blank row stands last for a new entry; filling it in adds the
 * next one.
 */
class EntryRowTableModel extends AbstractTableModel {

	private static final int COLUMNS = 4;

	private final EntryTablePanel panel;

	private final Vector rows = new Vector();

	EntryRowTableModel(EntryTablePanel panel) {
		this.panel = panel;
		rows.add(new String[COLUMNS]);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMNS;
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public Object getValueAt(int row, int column) {
		return ((String[]) rows.get(row))[column];
	}

	public void setValueAt(Object value, int row, int column) {
		((String[]) rows.get(row))[column] = (String) value;
		if (row == rows.size() - 1 && value != null) {
			rows.add(new String[COLUMNS]);
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		}
		fireTableCellUpdated(row, column);
	}

	/** The rows entered, without the blank last one. */
	String[][] getRows() {
		String[][] entered = new String[rows.size() - 1][];
		for (int i = 0; i < entered.length; i++)
			entered[i] = ((String[]) rows.get(i)).clone();
		return entered;
	}

	/** Shows the rows of the value. */
	void setData(Value value) {
		rows.clear();
		String[][] data = (String[][]) value.getData();
		for (int i = 0; data != null && i < data.length; i++)
			rows.add(data[i].clone());
		rows.add(new String[COLUMNS]);
		fireTableDataChanged();
	}

	void clear() {
		rows.clear();
		rows.add(new String[COLUMNS]);
		fireTableDataChanged();
	}

	/** Removes the row; the blank last one stays. */
	void removeRow(int row) {
		if (row >= rows.size() - 1)
			return;
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/** Shows the rows as entered. */
	void commit() {
		fireTableDataChanged();
	}
}
