package com.alvino.hpl.wizard;

import javax.swing.table.DefaultTableModel;

/**
 * A derived DefaultTableModel
 */
class ReadOnlyGridTableModel extends DefaultTableModel {
    private final SelectorDialogs owner;
	/**
	 * Create a non editable table model
	 */
	ReadOnlyGridTableModel(SelectorDialogs owner, Object[] s, int i) {
		super(s, i);
		this.owner = owner;
	}

	public boolean isCellEditable(int rowIndex, int colIndex) {
		return false;
	}
}
