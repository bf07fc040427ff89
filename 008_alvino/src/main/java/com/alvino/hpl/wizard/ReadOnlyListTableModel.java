package com.alvino.hpl.wizard;

import javax.swing.table.DefaultTableModel;

/**
 * A derived DefaultTableModel class
 */
class ReadOnlyListTableModel extends DefaultTableModel {
    private final SelectorDialogs owner;
	/**
	 * Create a non editable table model
	 */
	ReadOnlyListTableModel(SelectorDialogs owner, Object[] s, int i) {
		super(s, i);
		this.owner = owner;
	}

	public boolean isCellEditable(int rowIndex, int colIndex) {
		return false;
	}
}
