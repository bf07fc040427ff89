/*
 * Presents the owner table's rows as a two-column table model: column 0 is a checkbox backed by
 * the owner's checked array, column 1 is the row object itself. The model keeps no data of its
 * own, because rows and checked both live on the owning SortableSelectableTable. That table must
 * keep checked at least as long as rows, or reading column 0 indexes past the array. Only the
 * checkbox column can be edited.
 */
package com.alvino.permission.guiwizard;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the SortableSelectableTable, the model includes a checkbox for selection
 * and a column for the item.
 */
class CheckboxTableModel extends AbstractTableModel {
	
	private final SortableSelectableTable owner;

	CheckboxTableModel(SortableSelectableTable owner) {
		this.owner = owner;
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return owner.rows.size();
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 2;
	}

	/**
	 * (non-Javadoc) @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		if (column == 0) {
			return owner.checked[row];
		}
		return owner.rows.get(row);
	}

	public Class getColumnClass(int column) {
		if (column == 0) {
			// Each column class is resolved on the first call and cached in a static field of
			// PermissionWizardPage, so later calls reuse it.
			return PermissionWizardPage.wizardClass == null
					? (PermissionWizardPage.wizardClass = PermissionWizardPage.classForName(decrypt("")))
					: PermissionWizardPage.wizardClass;
		}
		return PermissionWizardPage.pageClass == null
				? (PermissionWizardPage.pageClass = PermissionWizardPage.classForName(decrypt("")))
				: PermissionWizardPage.pageClass;
	}

	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0 :
			return "";
		default :
			// The item column's header switches between two texts, depending on the current text
			// of the owner's hint label.
			if (SortableSelectableTable.getOwner(owner).hintLabel.getText().equals(decrypt(""))) {
				return decrypt("");
			} else {
				return decrypt("");
			}
		}
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (column == 0) {
			// The value must be a Boolean, and other types throw ClassCastException. Edits to
			// column 1 are ignored.
			boolean checked = ((Boolean) aValue).booleanValue();
			owner.checked[row] = checked;
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decrypt(String s) {
		// Each char of the copy is XORed with one of five keys picked by its index modulo 5, so
		// index 7 uses the case-2 key. Applying it twice gives back the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0 :
				key = 5;
				break;
			case 1 :
				key = 4;
				break;
			case 2 :
				key = 115;
				break;
			case 3 :
				key = 13;
				break;
			default :
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
