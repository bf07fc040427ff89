/*
 * Puts an editable Boolean column in front of the columns of a private Settings table, so that
 * each permission item gets its own check box. Column 0 is answered from the checked array. Every
 * other column index is shifted down by one and passed to the Settings rows. getCheckedItems pairs
 * the two by row index to collect the chosen items.
 */
package com.alvino.permission.guiwizard;

import com.alvino.permission.PermissionItem;
import com.alvino.permission.Settings;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the PermissionEditWizard: a checkbox for selection before the
 * columns of the permission items.
 */
class CheckboxCellRenderer extends AbstractTableModel {

	private final Settings rows = new Settings();
	private final boolean[] checked;

	/** count is 1 where the items come from the selected nodes: they come in checked. */
	CheckboxCellRenderer(Vector items, int count) {
		for (int i = 0; i < items.size(); i++) {
			rows.addRow((PermissionItem) items.elementAt(i));
		}
		// The array is sized after the rows are added, so it has one slot per row that Settings
		// holds; any count other than 1 starts every row unchecked.
		checked = new boolean[rows.getRowCount()];
		java.util.Arrays.fill(checked, count == 1);
	}

	public int getColumnCount() {
		return rows.getColumnCount() + 1;
	}

	public int getRowCount() {
		return rows.getRowCount();
	}

	public String getColumnName(int column) {
		return column == 0 ? "" : rows.getColumnName(column - 1);
	}

	public Class getColumnClass(int column) {
		return column == 0 ? Boolean.class : rows.getColumnClass(column - 1);
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	public Object getValueAt(int row, int column) {
		return column == 0 ? Boolean.valueOf(checked[row]) : rows.getValueAt(row, column - 1);
	}

	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// Only column 0 keeps an edit, which matches isCellEditable; the value has to be a
			// Boolean for the cast to work.
			checked[row] = ((Boolean) value).booleanValue();
		}
	}

	public Vector getCheckedItems() {
		Vector items = new Vector();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				// In this class rows are added only in the constructor, so check i and entry i
				// always refer to the same row.
				items.addElement(rows.entryAt(i));
			}
		}
		return items;
	}
}
