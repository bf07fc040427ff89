/*
 * Table cell editor that edits with a SpinEditField limited to values of at least 1, instead of
 * the text field handed to the superclass.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

class SpinCellEditor extends DefaultCellEditor
{
	SpinEditField spinField = new SpinEditField();
	private final DataTypeEditor owner;

	SpinCellEditor(DataTypeEditor dte, JTextField jtf)
	{
		super(jtf);
		this.owner = dte;

		spinField.setMinimumValue(1L);
	}

	public Object getCellEditorValue()
	{
		// The field's long value is cast to int before boxing.
		return new Integer((int) spinField.getValue());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// A value that is not an Integer, such as null, leaves the field showing whatever value it
		// last held.
		if (value instanceof Integer)
		{
			spinField.setValue(((Integer) value).longValue());
		}

		return spinField;
	}
}
