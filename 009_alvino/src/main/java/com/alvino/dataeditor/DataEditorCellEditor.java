/*
 * Text cell editor for the data editor grid. When editing starts it records the cell's original
 * text and its model row, taken through the owner's sorter. The original text is used to detect
 * changes and to restore the cell. The model row is used to post the new value and to refresh the
 * row once editing stops. Keys bound in the owner's keyActions map are intercepted before the text
 * field sees them.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.CellEditorWindow;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixCellEditor;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Cell editor for the data editor table, with an optional popup editor window.
 */
class DataEditorCellEditor extends InformixCellEditor
{
	DataEditorTableModel model;
	Border border;
	String origValue;
	private int editRow;
	JTable t;
	final private DataEditorSettings owner;

	DataEditorCellEditor(final DataEditorSettings owner, final DatabaseAccessor da, DataEditorTableModel model, JTable table)
	{
		super(da, model, table);
		this.owner = owner;
		// Stays -1 until editing starts; stopCellEditing only fires its row refresh when this is
		// not -1.
		this.editRow = -1;
		this.model = model;
		this.t = table;
		// Any failure building the border is swallowed, leaving border null for setBorder.
		try { border = new ThemedBorder(owner, 32); } catch (Throwable t) { }
		this.setBorder(border);
	}

	public boolean isTextChanged()
	{
		String curr = getText();
		String strOrig = origValue;
		// A null original counts as empty text, so clearing a null cell is not a change.
		if(strOrig == null) strOrig = "";
		return (!curr.equals(strOrig));
	}

	public void restoreText()
	{
		if(isEditable()) setText(origValue != null ? origValue : "");
	}

	public boolean isEditableCell(int row, int column)
	{
		// A cell is editable only when the model is writable and the row's status is not 3.
		return (!model.isReadOnly() && model.getRowStatus(row) != 3);
	}

	protected void processKeyEvent(KeyEvent e)
    {
    	if(this.isVisible())
    	{
	    	Object key = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers());
	    	Action a = (Action)owner.keyActions.get(key);
	    	// The bound action runs only on KEY_PRESSED, but typed and released events for the
	    	// same stroke are also consumed below, so the text field never receives them.
	    	if(a != null && e.getID() == KeyEvent.KEY_PRESSED)
	    	{
	    		a.actionPerformed(new ActionEvent(e, 0, ""));
	    	}
	    	if(a != null)
	    	{
	    		e.consume();
	    		return;
	    	}
    	}
    	super.processKeyEvent(e);
    }

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		
		final TableModel m = table.getModel();
		if(m instanceof TableSorter && c instanceof JTextField)
		{
			int modelCol = table.convertColumnIndexToModel(column);
			int alignment = ((TableSorter)m).getColumnAlignment(modelCol);
			// The sorter's value 999 falls back to left alignment.
			if(alignment == 999) alignment = SwingConstants.LEFT;
			((JTextField)c).setHorizontalAlignment(alignment);
		}

		origValue = value != null ? value.toString() : null;
		// Keeps the model row rather than the view row, so the edit still targets the right record
		// if the view is resorted.
		editRow = owner.sorter.modelIndex(row);
		return c;
	}

	/**
	 * Gets the editor window maintained by this cell editor. May be null if
	 * none has been instantiated.
	 * @return The CellEditorWindow.
	 */
	public synchronized CellEditorWindow getCellEditorWindow()
	{
		return cellEditorWindow;
	}

	public boolean stopCellEditing()
	{
		boolean result = super.stopCellEditing();

		if(result && editRow != -1)
		{
			// Maps the saved model row back to its current view row before notifying the table
			// about that one row, across all columns.
			int row = owner.sorter != null ? owner.sorter.viewIndex(editRow) : editRow;
			owner.dataTable.tableChanged(new TableModelEvent(owner.dataTable.getModel(), row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
		}
		return result;
	}

	public synchronized void closeEditorWindow()
	{
		if(cellEditorWindow != null)
		{
			cellEditorWindow.setVisible(false);
			cellEditorWindow.dereference();
		}
	}

	protected void postValue(Object value, int row, int column)
	{
		int actualRow = owner.sorter != null ? owner.sorter.viewIndex(editRow) : editRow;
		// Writes to the model row saved when editing began, not to the row argument.
		model.setValueAt(value, editRow, column);
	}
}
