/*
 * A cell editor that refuses to start editing for any event, because isCellEditable always returns
 * false.
 */
package com.alvino.hpl.explorer;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/* ---- ReadOnly CellEditor ---- */
class ReadOnlyCellEditor extends DefaultCellEditor {
	private final EditableTable table;

	ReadOnlyCellEditor(EditableTable owner, JTextField editorComponent) {
		super(editorComponent);

		this.table = owner;
	}

	public boolean isCellEditable(EventObject e) {
		return false;
	}

}
