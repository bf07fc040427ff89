/*
 * Holds the catalog view of one external table and fills it lazily. Each getter except getOptions
 * calls load, which runs reload once. reload runs five queries on the table's id through query,
 * and each query turns its result set into a list of Object arrays. The results replace the fields
 * in turn, so a failure partway keeps the parts read before it new and leaves the rest as they
 * were.
 */
package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.informix.InformixType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The definition of an external table as the database's catalog holds it (systables, syscolumns, sysexternal,
 * sysextdfiles, sysconstraints with syschecks), read when first asked for and again on reload.
 */
public class TableDefinition
{
	private final ExternalTable table;
	private boolean loaded;
	private ColumnDefinition[] columns = new ColumnDefinition[0];
	private ConstraintDefinition[] constraints = new ConstraintDefinition[0];
	private List dataFiles = new ArrayList();
	private String storageType = "";
	private String codeset;
	private String recordEnd;
	private String delimiter;
	private int maxErrors;
	private String rejectFile;
	private boolean escapeChar;
	private int numRows;

	public TableDefinition(ExternalTable table)
	{
		this.table = table;
	}

	/** Reads the table's definition again; what can't be read stays as it was. */
	public void reload()
	{
		// The definition is marked loaded before the reads, so a failed read is not retried by
		// every later getter; only an explicit reload reads again.
		loaded = true;
		int tabid = table.resolveObjectId(true);
		try
		{
			List rows = query("SELECT colname, coltype, collength FROM syscolumns WHERE tabid = ? ORDER BY colno", tabid, null);
			List list = new ArrayList();
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] row = (Object[]) rows.get(i);
				int coltype = ((Number) row[1]).intValue();
				// The low eight bits of coltype become the type code, and a value of 256 or more
				// makes the column not nullable; for example, coltype 258 gives code 2, not
				// nullable.
				list.add(new ColumnDefinition(((String) row[0]).trim(), new InformixType(coltype & 255, ((Number) row[2]).intValue()), coltype < 256));
			}
			columns = (ColumnDefinition[]) list.toArray(new ColumnDefinition[list.size()]);

			rows = query("SELECT fmttype, codeset, recdelim, flddelim, maxerrors, rejectfile, flags FROM sysexternal WHERE tabid = ?", tabid, null);
			// Without a sysexternal row these fields keep their earlier values, which start as
			// null except for the empty storage type.
			if (!rows.isEmpty())
			{
				Object[] row = (Object[]) rows.get(0);
				storageType = text(row[0]);
				codeset = text(row[1]);
				recordEnd = text(row[2]);
				delimiter = text(row[3]);
				maxErrors = row[4] == null ? 0 : ((Number) row[4]).intValue();
				rejectFile = text(row[5]);
				// Only the lowest bit of flags sets escapeChar, and a null flags column leaves it
				// false.
				escapeChar = row[6] != null && (((Number) row[6]).intValue() & 1) != 0;
			}

			rows = query("SELECT dfentry FROM sysextdfiles WHERE tabid = ?", tabid, null);
			dataFiles = new ArrayList();
			for (int i = 0; i < rows.size(); i++)
			{
				dataFiles.add(text(((Object[]) rows.get(i))[0]));
			}

			// The second parameter binds k.type to T.
			rows = query("SELECT c.constrname, k.checktext FROM sysconstraints c, syschecks k WHERE c.tabid = ? AND k.constrid = c.constrid AND k.type = ? ORDER BY c.constrname, k.seqno", tabid, "T");
			list = new ArrayList();
			// The rows come sorted by name and seqno, so consecutive rows of one constraint join
			// into one text: (c1, "a >") then (c1, " 0") give c1 the text "a > 0".
			ConstraintDefinition last = null;
			for (int i = 0; i < rows.size(); i++)
			{
				Object[] row = (Object[]) rows.get(i);
				String name = text(row[0]);
				if (last == null || !last.getName().equals(name))
				{
					last = new ConstraintDefinition(table, name, "");
					list.add(last);
				}
				last.setDefinition(last.getDefinition() + (row[1] == null ? "" : row[1].toString()));
			}
			constraints = (ConstraintDefinition[]) list.toArray(new ConstraintDefinition[list.size()]);

			rows = query("SELECT nrows FROM systables WHERE tabid = ?", tabid, null);
			// A missing row or a null nrows gives 0.
			numRows = rows.isEmpty() || ((Object[]) rows.get(0))[0] == null ? 0 : ((Number) ((Object[]) rows.get(0))[0]).intValue();
		}
		catch (SQLException ex)
		{
			Logger.getLogger(TableDefinition.class).error(ex);
		}
	}

	/**
	 * Binds the tabid as the first parameter and the optional second value as a string. It reads
	 * every row into an array sized by the column count, and it closes the statement, and with it
	 * the result set, even on failure.
	 */
	private List query(String sql, int tabid, String second) throws SQLException
	{
		PreparedStatement statement = table.getAccessor().getConnection().prepareStatement(sql);
		try
		{
			statement.setInt(1, tabid);
			if (second != null)
			{
				statement.setString(2, second);
			}
			ResultSet rs = statement.executeQuery();
			List rows = new ArrayList();
			int count = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				Object[] row = new Object[count];
				for (int i = 0; i < count; i++)
				{
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		}
		finally
		{
			statement.close();
		}
	}

	private static String text(Object value)
	{
		return value == null ? "" : value.toString().trim();
	}

	private void load()
	{
		if (!loaded)
		{
			reload();
		}
	}

	public ColumnDefinition[] getColumns() { load(); return columns; }
	public ConstraintDefinition[] getConstraints() { load(); return constraints; }
	public List getDataFiles() { load(); return dataFiles; }
	public String getDelimiter() { load(); return delimiter; }
	/** Further options of the statement: the catalog keeps each option in a column of its own, so none. */
	public String getOptions() { return ""; }
	public String getStorageType() { load(); return storageType; }
	public boolean getEscapeChar() { load(); return escapeChar; }
	public String getRecordEnd() { load(); return recordEnd; }
	public int getMaxErrors() { load(); return maxErrors; }
	public String getRejectFile() { load(); return rejectFile; }
	public String getCodeset() { load(); return codeset; }
	public int getNumRows() { load(); return numRows; }
}
