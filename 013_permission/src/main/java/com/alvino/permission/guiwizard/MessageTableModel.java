/*
 * Collects one row per processed result in three parallel lists. The success flag and the name are
 * shown as the two columns, and the description is kept aside for getRowText. Rows are only ever
 * appended, and index i in each list belongs to the same result.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel listing a flag and a name per row, keeping a description for each row.
 */
class MessageTableModel extends AbstractTableModel {

	private final ResultsPanel owner;

	MessageTableModel(ResultsPanel owner) {
		this.owner = owner;
		values = new ArrayList();
		names = new ArrayList();
		descriptions = new ArrayList();
	}

	ArrayList values;
	ArrayList names;

	ArrayList descriptions;
	/**
	 * Synchronized so that appends from different threads can't interleave and leave the three
	 * lists out of step.
	 */
	public synchronized void addResult(boolean success, String name, String description) {
		values.add(Boolean.valueOf(success));
		names.add(name);
		descriptions.add(description);
	}

	/** The object whose permissions are replicated: its accessor runs the statements. */
	public DatabaseObject getContext() {
		return owner.settings.getDatabaseObject();
	}

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return values.size();
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			// Each column class is looked up once and cached in a static field of ResultsPanel.
			return ResultsPanel.firstColumnClass == null
					? (ResultsPanel.firstColumnClass = ResultsPanel.classForName(decrypt("")))
					: ResultsPanel.firstColumnClass;
		}
		return ResultsPanel.secondColumnClass == null
				? (ResultsPanel.secondColumnClass = ResultsPanel.classForName(decrypt("")))
				: ResultsPanel.secondColumnClass;
	}

	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0 :
			return decrypt("");
		default :
		// The default label falls into case 1, so any index other than 0 gets the second header.
		case 1 :
			return decrypt("");
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return values.get(rowIndex);
		}
		return names.get(rowIndex);
	}

	/**
	 * The description is not shown in any column, so callers fetch it by row index.
	 */
	public String getRowText(int index) {
		return (String) descriptions.get(index);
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
				key = 119;
				break;
			case 1 :
				key = 17;
				break;
			case 2 :
				key = 90;
				break;
			case 3 :
				key = 62;
				break;
			default :
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
