/*
 * Keeps a checkbox table of database objects whose checks survive reloads of the item list. Rows
 * live in items, with a parallel selected array, and selectedMap holds every object checked so
 * far, keyed by the object. A reload is commitSelection, then addItem for each new object, then
 * restoreSelection, which resizes selected to match items. Reading column 0 before that step can
 * index past the array.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for DatabaseObjects in the GuiWizard, the model includes a checkbox for
 * selection.
 */
class DatabaseObjectTableModel extends AbstractTableModel {
	private final GuiWizardDialog owner;
	private String[] columnNames;
	/**
	 * Parallel to items by index. restoreSelection replaces this array rather than growing it.
	 */
	boolean[] selected;
	/**
	 * Used as a set: values are always Boolean.TRUE, and only whether a key is present is tested.
	 */
	HashMap selectedMap;
	List items;

	DatabaseObjectTableModel(GuiWizardDialog owner) {
		this.owner = owner;
		columnNames = new String[] {"", decrypt("")};
		selected = new boolean[0];
		selectedMap = new HashMap();
		items = new ArrayList();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return items.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return selected[rowIndex];
		}
		return items.get(rowIndex);
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return GuiWizardDialog.firstColumnClass == null
					? (GuiWizardDialog.firstColumnClass = GuiWizardDialog.classForName(decrypt("")))
					: GuiWizardDialog.firstColumnClass;
		}
		return GuiWizardDialog.secondColumnClass == null
				? (GuiWizardDialog.secondColumnClass = GuiWizardDialog.classForName(decrypt("")))
				: GuiWizardDialog.secondColumnClass;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (column == 0) {
			boolean checked = ((Boolean) aValue).booleanValue();
			selected[row] = checked;
			// Keeps selectedMap in step at once, so unchecking a row drops that object even if it
			// was carried over from an earlier load.
			if (!checked) {
				selectedMap.remove(items.get(row));
			} else {
				selectedMap.put(items.get(row), Boolean.TRUE);
			}
		}
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Only adds checked rows to the map, so unchecked objects already in it stay. Then items is
	 * emptied for the next load.
	 */
	public void commitSelection() {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				selectedMap.put(items.get(i), Boolean.TRUE);
			}
		}
		items.clear();
	}

	public void addItem(DatabaseObject dbo) {
		items.add(dbo);
	}

	/**
	 * The order follows the HashMap, not the rows. An object checked in several loads appears
	 * once.
	 */
	public Object[] getSelectedItems() {
		return selectedMap.keySet().toArray();
	}

	/**
	 * For example, with the map holding {B} and items [C, B], this gives selected [false, true].
	 */
	public void restoreSelection() {
		selected = new boolean[items.size()];
		for (int i = 0; i < selected.length; i++) {

			if (selectedMap.get(items.get(i)) != null) {
				selected[i] = true;
			}
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0 :
				key = 24;
				break;
			case 1 :
				key = 40;
				break;
			case 2 :
				key = 30;
				break;
			case 3 :
				key = 124;
				break;
			default :
				key = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
