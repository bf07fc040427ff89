package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;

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
}
