package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.TrackedRow;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A table cell editor which allows the <i>extra</i> value of a <i>tracked
 * row</i> to be modified using a text field.
 * 
 * @see com.alvino.hpl.model.TrackedRow
 */
class ValueCellEditor extends DefaultCellEditor {
	/**
	 * The tracked row whose 'extra' property is being edited
	 */
	TrackedRow selectedValue;

	/**
	 * The table for which this editor has been created
	 */
	private final ModelTable owner;

	/**
	 * Create a tracked row value editor for the specified
	 * <i>model table</i>.
	 * 
	 * @param table
	 *            the table for which this editor is created.
	 * @param editor
	 *            the text field used to display the 'extra' property of the
	 *            tracked row.
	 */
	ValueCellEditor(ModelTable table, JTextField editor) {
		super(editor);
		this.owner = table;
	}

	/**
	 * Record the tracked row which is being edited and return the result of the
	 * base implementation.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (value instanceof TrackedRow) {
			TrackedRow tr = (TrackedRow) value;
			selectedValue = tr;
			return super.getTableCellEditorComponent(table, tr.getExtra(), isSelected, row, column);
		} else {
			selectedValue = null;
		}
		return null;
	}

	/**
	 * Clear the selected item (as editing was cancelled)
	 */
	public void cancelCellEditing() {
		selectedValue = null;
	}

	/**
	 * Record value of the extra property of the editor and call the base
	 * implementation.
	 */
	public boolean stopCellEditing() {
		String valueStr = (String) super.getCellEditorValue();
		if (selectedValue != null) {
			selectedValue.setExtra(valueStr);
		}
		return super.stopCellEditing();
	}

	/**
	 * Return the selected tracked row (as the cell value) for the editor
	 * 
	 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return selectedValue;
	}

	/**
	 * Cell values are always editable
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

}
