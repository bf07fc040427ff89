/*
 * Table cell editor that gives JTable a new JTextField for each edit, filled with the cell's text
 * and fully selected. getTableCellEditorComponent records the table, row and column.
 * stopCellEditing writes the field's text back to that cell with setValueAt and then drops the
 * field, while cancelCellEditing drops it without writing. The add and remove listener methods do
 * nothing.
 */
package app.strings;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class TableCellTextEditor extends JTextField implements TableCellEditor
{
	JTextField editorField;
	int row, column;
	JTable table;

	private final BuildFlags owner;

	public TableCellTextEditor(BuildFlags buildFlags)
	{
		owner = buildFlags;

		this.setOpaque(true);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
	{
		// A null cell becomes an empty string, so toString and the selection length both work. For
		// example, "abc" is shown with characters 0 to 3 selected.
		if (value == null)
			value = "";

		editorField = new JTextField();

		this.table = table;
		this.row = row;
		this.column = col;

		editorField.setText(value.toString());

		editorField.select(0, value.toString().length());

		return editorField;
	}

	public void addCellEditorListener(CellEditorListener listener)
	{
	}

	public void cancelCellEditing()
	{
		editorField.setVisible(false);

		editorField = null;
	}

	public Object getCellEditorValue()
	{
		// Reads the current field, so it must be called after getTableCellEditorComponent and
		// before the stop or cancel call that sets the field to null.
		return editorField.getText();
	}

	public boolean isCellEditable(EventObject event)
	{
		return true;
	}

	public void removeCellEditorListener(CellEditorListener listener)
	{
	}

	public boolean shouldSelectCell(EventObject event)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		// With no table recorded, nothing is written and the field is kept. The method returns
		// true in both cases, so the edit is always accepted.
		if (table != null)
		{
			table.setValueAt(editorField.getText(), row, column);

			editorField.setVisible(false);

			editorField = null;
		}

		return true;
	}
}
