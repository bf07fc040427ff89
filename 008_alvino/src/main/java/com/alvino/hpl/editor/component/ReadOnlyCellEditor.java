package com.alvino.hpl.editor.component;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * <p>
 * A cell editor which prevents changes to a cell value.
 * </p>
 * <p>
 * This specialised version of a cell editor can be used to present the value of
 * a cell but prevents this value from being changed.
 * </p>
 */
public class ReadOnlyCellEditor extends DefaultCellEditor {
	/**
	 * Create read only cell editor
	 */
	public ReadOnlyCellEditor() {
		super(new JTextField());
	}

	/**
	 * Cell is not editable
	 * 
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return false;
	}
}
