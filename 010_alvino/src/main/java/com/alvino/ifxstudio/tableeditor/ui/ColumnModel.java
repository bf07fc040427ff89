package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import javax.swing.table.AbstractTableModel;

/**
 * The columns chosen for a key or an index, one a row; the
 * {@link ColumnListCellEditor} swaps a row's column for another one.
 */
class ColumnModel extends AbstractTableModel
{
	private final TEColumn[] columns;

	ColumnModel(TEColumn[] columns)
	{
		this.columns = columns;
	}

	TEColumn[] getColumns()
	{
		return columns;
	}

	public int getRowCount()
	{
		return columns.length;
	}

	public int getColumnCount()
	{
		return 1;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return columns[rowIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return true;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		columns[rowIndex] = (TEColumn) aValue;
		fireTableCellUpdated(rowIndex, columnIndex);
	}
}
