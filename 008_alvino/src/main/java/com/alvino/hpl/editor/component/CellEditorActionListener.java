/*
 * Binds one product, column and two string values to a cell editor; on an action it resolves a
 * detail from them and ends the edit.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Product;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * All inputs are captured when the listener is created, so the detail is resolved from those
 * values and not from the table's state at click time.
 */
class CellEditorActionListener implements ActionListener {
	private final Product product;
	private final ColumnDefinition column;
	private final String firstValue;
	private final String secondValue;
	private final DetailCellEditor editor;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent e) {
		// The resolved detail is stored before editing stops, so it is in place when the stop is
		// processed.
		DetailCellEditor.setEditingDetail(this.editor, DetailCellEditor.resolveDetailFor(this.editor, this.product, this.column, this.firstValue, this.secondValue));
		this.editor.stopCellEditing();
	}

	CellEditorActionListener(DetailCellEditor editor, Product product, ColumnDefinition column, String firstValue, String secondValue) {
		this.editor = editor;
		this.product = product;
		this.column = column;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
}
