/*
 * Backs a filterable checkbox table. allItems holds every loaded object, items holds the subset
 * matching the current filter, and selectedItems holds the checked objects whether or not the
 * filter shows them. Rows are read from items, and a row's checkbox is true when its object is in
 * selectedItems, so selection persists across filter changes. filterItems rebuilds items from
 * allItems using a regex made by the owning FilterPanel.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for Filterable Components. The model includes a checkbox for
 * selection and a column for the item.
 */
class FilterableTableModel extends AbstractTableModel {
	private final FilterPanel owner;
	private String[] columnNames;
	List items;
	List selectedItems;
	List allItems;

	FilterableTableModel(FilterPanel owner) {
		this.owner = owner;
		columnNames = new String[] {"", decrypt("")};
		items = new ArrayList();
		selectedItems = new ArrayList();
		allItems = new ArrayList();
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return items.size();
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// The checked state is found by lookup rather than stored per row, so it follows the
			// object when rows move after filtering.
			return Boolean.valueOf(selectedItems.contains(items.get(rowIndex)));
		}
		return items.get(rowIndex);
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return FilterPanel.firstColumnClass == null
					? (FilterPanel.firstColumnClass = FilterPanel.classForName(decrypt("")))
					: FilterPanel.firstColumnClass;
		}
		return FilterPanel.secondColumnClass == null
				? (FilterPanel.secondColumnClass = FilterPanel.classForName(decrypt("")))
				: FilterPanel.secondColumnClass;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (column == 0) {
			Boolean checked = (Boolean) aValue;
			Object item = items.get(row);
			if (checked.booleanValue()) {
				// Skips duplicates, so a single uncheck removes the object completely.
				if (selectedItems.contains(item)) {
					return;
				}
				selectedItems.add(item);
			} else {
				selectedItems.remove(item);
			}
		}
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Leaves selectedItems untouched, so selections outlive a reload of the items.
	 */
	public void clearItems() {
		items.clear();
		allItems.clear();
	}

	/**
	 * Goes into both lists, so a new object is visible even if it would fail the current filter,
	 * until filterItems runs again.
	 */
	public void addItem(DatabaseObject dbo) {
		items.add(dbo);
		allItems.add(dbo);

	}

	public Object[] getSelectedItems() {
		return selectedItems.toArray();
	}

	public void onSelectionChanged() {
	}

	/**
	 * Replaces the whole selection with the visible rows only, so objects hidden by the filter are
	 * deselected.
	 */
	public void selectAll() {
		selectedItems.clear();
		selectedItems.addAll(items);
	}

	public void clearSelection() {
		selectedItems.clear();
	}

	public void filterItems(String mask) {
		items.clear();
		// A null or empty mask shows every loaded object.
		if (mask == null || mask.length() == 0) {
			items.addAll(allItems);
			return;
		}
		String regex = FilterPanel.toRegex(owner, mask);
		DatabaseObject dbo;
		for (int i = 0; i < allItems.size(); i++) {
			dbo = (DatabaseObject) allItems.get(i);
			// String.matches needs the whole name to match the regex, not just part of it.
			if (dbo.getName().matches(regex)) {
				items.add(dbo);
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
				key = 59;
				break;
			case 1 :
				key = 103;
				break;
			case 2 :
				key = 117;
				break;
			case 3 :
				key = 108;
				break;
			default :
				key = 105;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
