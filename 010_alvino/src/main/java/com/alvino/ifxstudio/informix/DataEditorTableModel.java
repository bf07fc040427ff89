package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.util.BoolContainer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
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

	private long[] times = new long[4];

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
		long start = System.currentTimeMillis();
		resultSet = accessor.executeResults(statement);
		long executed = System.currentTimeMillis();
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
		times[1] = executed - start;
		times[2] = System.currentTimeMillis() - executed;
		times[0] = times[1] + times[2];
		fireTableStructureChanged();
	}

	/**
	 * The times of the last run in milliseconds: 0 the whole run, 1 its
	 * execution, 2 the reading of its rows, 3 time added to the run.
	 */
	public long getTimeProperty(int index)
	{
		return times[index];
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
	 * A copy of a cell's value for an editor to change; stored back by setValueAt.
	 */
	public InformixValue getMutableCell(int row, int column)
	{
		return getCell(row, column);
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

	/**
	 * The edits since the rows were read: per row array, its state (1 new,
	 * 2 updated, 3 deleted) and its values as read.
	 */
	private Hashtable rowStates = new Hashtable();

	private Hashtable originals = new Hashtable();

	private String tableName;

	/**
	 * The table that the edits are saved to.
	 */
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * 0 as read, 1 new, 2 updated, 3 deleted.
	 */
	public int getRowStatus(int row)
	{
		Integer state = (Integer) rowStates.get(rows.elementAt(row));
		return state == null ? 0 : state.intValue();
	}

	/**
	 * 8 for a cell changed since the row was read, else 0.
	 */
	public int getCellStatus(int row, int column)
	{
		Object[] original = (Object[]) originals.get(rows.elementAt(row));
		int data = column - getFixedColumnCount();
		if (original == null || data < 0)
			return 0;
		Object now = ((Object[]) rows.elementAt(row))[data];
		return (now == null ? original[data] == null : now.equals(original[data])) ? 0 : 8;
	}

	public boolean isSerialType(int column)
	{
		return InformixType.isSerial(getColumnType(column - getFixedColumnCount()).getGenericTypeCode());
	}

	public void setValueAt(Object value, int row, int column)
	{
		Object[] data = (Object[]) rows.elementAt(row);
		if (getRowStatus(row) == 0)
		{
			originals.put(data, data.clone());
			rowStates.put(data, new Integer(2));
		}
		data[column - getFixedColumnCount()] = value instanceof InformixValue ? ((InformixValue) value).getStringValue() : value;
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Adds an empty row, saved by an insert.
	 */
	public int addRow()
	{
		Object[] data = new Object[columnNames.size()];
		rows.add(data);
		rowStates.put(data, new Integer(1));
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		return rows.size() - 1;
	}

	/**
	 * Marks a row to be deleted by the next save; a new row just goes.
	 */
	public void markDeleted(int row)
	{
		if (getRowStatus(row) == 1)
		{
			rowStates.remove(rows.elementAt(row));
			intDeleteRow(row);
			return;
		}
		Object[] data = (Object[]) rows.elementAt(row);
		if (!originals.containsKey(data))
			originals.put(data, data.clone());
		rowStates.put(data, new Integer(3));
		fireTableRowsUpdated(row, row);
	}

	/**
	 * The rows that the next save writes.
	 */
	public Vector getPendingChanges()
	{
		Vector pending = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			if (rowStates.containsKey(rows.elementAt(i)))
				pending.add(rows.elementAt(i));
		}
		return pending;
	}

	/**
	 * Puts every changed row back as read and drops the new ones.
	 */
	public void discardChanges()
	{
		for (int i = rows.size() - 1; i >= 0; i--)
		{
			Object[] data = (Object[]) rows.elementAt(i);
			if (getRowStatus(i) == 1)
				rows.removeElementAt(i);
			else if (originals.containsKey(data))
				rows.setElementAt(originals.get(data), i);
		}
		rowStates.clear();
		originals.clear();
		fireTableDataChanged();
	}

	/**
	 * Writes the given rows to the table, each by its own statement that
	 * finds the row by its values as read; a row that fails is reported and
	 * kept as changed.
	 */
	public DataEditorUpdateStatus saveChanges(Vector pending, DataEditorUpdateStatus status)
	{
		for (int i = 0; i < pending.size() && !status.isCancelled(); i++)
		{
			Object[] data = (Object[]) pending.elementAt(i);
			int state = ((Integer) rowStates.get(data)).intValue();
			Object[] original = (Object[]) originals.get(data);
			Vector values = new Vector();
			StringBuffer sql = new StringBuffer();
			if (state == 1)
			{
				sql.append("insert into ").append(tableName).append(" values (");
				for (int c = 0; c < data.length; c++)
				{
					sql.append(c == 0 ? "?" : ", ?");
					values.add(data[c]);
				}
				sql.append(")");
			}
			else
			{
				sql.append(state == 3 ? "delete from " + tableName : "update " + tableName + " set ");
				for (int c = 0; state == 2 && c < data.length; c++)
				{
					sql.append(c == 0 ? "" : ", ").append(columnNames.elementAt(c)).append(" = ?");
					values.add(data[c]);
				}
				for (int c = 0; c < original.length; c++)
				{
					sql.append(c == 0 ? " where " : " and ").append(columnNames.elementAt(c));
					if (original[c] == null)
						sql.append(" is null");
					else
					{
						sql.append(" = ?");
						values.add(original[c]);
					}
				}
			}
			DataEditorRowProblem problem = null;
			try
			{
				PreparedStatement statement = accessor.getConnection().prepareStatement(sql.toString());
				try
				{
					for (int v = 0; v < values.size(); v++)
						statement.setObject(v + 1, values.elementAt(v));
					statement.executeUpdate();
				}
				finally
				{
					statement.close();
				}
				rowStates.remove(data);
				originals.remove(data);
				if (state == 3)
					rows.remove(data);
			}
			catch (SQLException e)
			{
				problem = new DataEditorRowProblem(1, rows.indexOf(data), data.hashCode(), String.valueOf(state), sql.toString(), e.getMessage());
			}
			status.rowProcessed(problem);
		}
		status.finish();
		return status;
	}
}
