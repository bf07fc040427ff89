package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.util.BoolContainer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a query, for the data grids: read when executed, with a
 * column of row numbers in front where shown.
 */
public class DataEditorTableModel extends AbstractTableModel
{
	private DatabaseAccessor accessor;

	private ParsedStatement statement;

	private ResultSet resultSet;

	private Vector columnNames = new Vector();

	private Vector columnTypes = new Vector();

	private Vector rows = new Vector();

	private boolean showRowNumbers = true;

	private boolean readOnly;

	private boolean keepDeletedRows;

	private BoolContainer cancelTrigger;

	/**
	 * @param flags how the grid is used (0: plain)
	 */
	public DataEditorTableModel(DatabaseAccessor accessor, ParsedStatement statement, int flags)
	{
		this.accessor = accessor;
		this.statement = statement;
	}

	/**
	 * Runs the query and reads its rows.
	 */
	public void execute() throws SQLException
	{
		close();
		resultSet = accessor.executeResults(statement);
		ResultSetMetaData meta = resultSet.getMetaData();
		columnNames.clear();
		columnTypes.clear();
		for (int i = 1; i <= meta.getColumnCount(); i++)
		{
			columnNames.add(meta.getColumnLabel(i));
			columnTypes.add(new InformixType(accessor, meta, i));
		}
		rows.clear();
		while (resultSet.next())
		{
			if (cancelTrigger != null && cancelTrigger.getValue())
				break;
			Object[] row = new Object[columnNames.size()];
			for (int i = 0; i < row.length; i++)
			{
				row[i] = resultSet.getObject(i + 1);
			}
			rows.add(row);
		}
		fireTableStructureChanged();
	}

	public ResultSet getResultSet()
	{
		return resultSet;
	}

	/**
	 * Closes the result set of the last run.
	 */
	public void close() throws SQLException
	{
		if (resultSet != null)
		{
			resultSet.close();
			resultSet = null;
		}
	}

	/**
	 * Lets go of the rows and the result set.
	 */
	public void dereference()
	{
		try
		{
			close();
		}
		catch (SQLException e)
		{
			// the statement went with its connection
		}
		rows.clear();
	}

	/**
	 * The columns in front of the data: the row numbers, where shown.
	 */
	public int getFixedColumnCount()
	{
		return showRowNumbers ? 1 : 0;
	}

	public void setShowRowNumbers(boolean showRowNumbers)
	{
		this.showRowNumbers = showRowNumbers;
		fireTableStructureChanged();
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.size() + getFixedColumnCount();
	}

	/**
	 * The type of a column of the query, counted without the row numbers.
	 */
	public DataType getColumnType(int column)
	{
		return (DataType) columnTypes.elementAt(column);
	}

	public String getColumnName(int column)
	{
		int data = column - getFixedColumnCount();
		return data < 0 ? "" : (String) columnNames.elementAt(data);
	}

	public Object getValueAt(int row, int column)
	{
		int data = column - getFixedColumnCount();
		return data < 0 ? (Object) new Integer(row + 1) : ((Object[]) rows.elementAt(row))[data];
	}

	/**
	 * The model row whose data has the given hash (see DataEditorRowProblem), or -1.
	 */
	public int resolveRowHash(int rowHash)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			if (rows.elementAt(i).hashCode() == rowHash)
				return i;
		}
		return -1;
	}

	public boolean isCellEditable(int row, int column)
	{
		return !readOnly && column >= getFixedColumnCount();
	}

	/**
	 * A flag that, once set by another thread, ends the reading of the rows.
	 */
	public void setCancelTrigger(BoolContainer cancelTrigger)
	{
		this.cancelTrigger = cancelTrigger;
	}

	/**
	 * Rows deleted from a read-only grid are only taken out of the view;
	 * nothing is deleted in the database.
	 */
	public void setKeepDeletedRows(boolean keepDeletedRows)
	{
		this.keepDeletedRows = keepDeletedRows;
	}

	/**
	 * Takes the rows from start up to (not including) end out of the grid.
	 */
	public void deleteRange(int start, int end)
	{
		rows.subList(start, Math.min(end, rows.size())).clear();
		fireTableRowsDeleted(start, end - 1);
	}

	/**
	 * Takes one row out of the grid.
	 */
	public void intDeleteRow(int row)
	{
		rows.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * The value of a cell as read, with the row numbers counted as a column.
	 */
	public Object getObjectValueAt(int row, int column)
	{
		return getValueAt(row, column);
	}

	public boolean isNull(int row, int column)
	{
		return getValueAt(row, column) == null;
	}

	public String getStringValueAt(int row, int column)
	{
		return getCell(row, column).getStringValue();
	}

	/**
	 * A data cell (the row numbers counted as a column) as a typed value.
	 */
	public InformixValue getCell(int row, int column)
	{
		int data = column - getFixedColumnCount();
		try
		{
			return new InformixValue(accessor, (InformixType) columnTypes.elementAt(data), ((Object[]) rows.elementAt(row))[data]);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * The width of each column in characters: its longest value or its name.
	 */
	public int[] getColPreferredWidth()
	{
		int[] widths = new int[getColumnCount()];
		for (int col = 0; col < widths.length; col++)
		{
			widths[col] = getColumnName(col).length();
			for (int row = 0; row < rows.size(); row++)
			{
				Object value = getValueAt(row, col);
				if (value != null)
					widths[col] = Math.max(widths[col], value.toString().length());
			}
		}
		return widths;
	}
}
