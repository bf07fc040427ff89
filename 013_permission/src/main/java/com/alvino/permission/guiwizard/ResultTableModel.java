/*
 * Holds rows of a success flag and a name for an ItemTablePage table, with each row's description
 * kept in a third parallel list for getDescription. addRow appends to all three lists together,
 * which keeps index i pointing at the same entry in each.
 */
package com.alvino.permission.guiwizard;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel listing a flag and a name per row, keeping a description for each row.
 */
class ResultTableModel extends AbstractTableModel {
	
	private final ItemTablePage owner;

	ResultTableModel(ItemTablePage owner) {
		this.owner = owner;
		values = new ArrayList();
		names = new ArrayList();
		descriptions = new ArrayList();
	}

	ArrayList values;
	ArrayList names;
	ArrayList descriptions;

	public void addRow(boolean success, String name, String description) {
		values.add(Boolean.valueOf(success));
		names.add(name);
		descriptions.add(description);
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return values.size();
	}

	public Class getColumnClass(int column) {
		if (column == 0) {
			// Each column class is resolved once and cached in a static field of ItemTablePage.
			return ItemTablePage.rendererClass == null
					? (ItemTablePage.rendererClass = ItemTablePage.classForName(decrypt("")))
					: ItemTablePage.rendererClass;
		}
		return ItemTablePage.otherClass == null
				? (ItemTablePage.otherClass = ItemTablePage.classForName(decrypt("")))
				: ItemTablePage.otherClass;
	}

	public String getColumnName(int column) {
		// Column 0 gets one header, and every other index gets the second.
		if (column == 0) {
			return decrypt("");
		}
		return decrypt("");
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return values.get(row);
		}
		return names.get(row);
	}

	/**
	 * The description is not a table column. It is read by row index, so an index beyond the rows
	 * added throws.
	 */
	public String getDescription(int row) {
		return (String) descriptions.get(row);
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
				key = 56;
				break;
			case 1 :
				key = 73;
				break;
			case 2 :
				key = 51;
				break;
			case 3 :
				key = 110;
				break;
			default :
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
