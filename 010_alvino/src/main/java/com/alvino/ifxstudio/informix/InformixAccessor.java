package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessorAdapter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.DefaultParsedStatement;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.db.SQLProcessor;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Reads and changes one database of an Informix server through the
 * connection of its session: runs statements, splits scripts into them and
 * lists the objects of the catalog.
 */
public class InformixAccessor extends DatabaseAccessorAdapter
{
	/** The qualifiers of a DATETIME or INTERVAL by their code in syscolumns. */
	private static final String[] QUALIFIERS = { "YEAR", null, "MONTH", null, "DAY", null, "HOUR", null, "MINUTE", null,
			"SECOND", "FRACTION(1)", "FRACTION(2)", "FRACTION(3)", "FRACTION(4)", "FRACTION(5)" };

	public InformixAccessor(InformixSession session, String databaseName)
	{
		super(session, databaseName);
	}

	/**
	 * A statement of a script; its keyword is its first word.
	 */
	public static class InformixStatement extends DefaultParsedStatement
	{
		public InformixStatement(String text)
		{
			super(text);
			// the keyword is the first word after the leading comments
			String trimmed = text.replaceFirst("^(\\s|--[^\\n]*(\\n|$)|\\{[^}]*\\}|/\\*.*?\\*/)*", "");
			int end = 0;
			while (end < trimmed.length() && Character.isLetter(trimmed.charAt(end)))
			{
				end++;
			}
			keyword = trimmed.substring(0, end).toUpperCase();
		}

		public boolean mayProduceResults()
		{
			return keyword.equals("SELECT") || keyword.equals("EXECUTE") || keyword.equals("WITH");
		}
	}

	public Connection getConnection()
	{
		return ((InformixSession) session).getConnection();
	}

	/**
	 * Makes the accessor's database the current one of the connection.
	 */
	private void useDatabase() throws SQLException
	{
		if (databaseName != null && databaseName.length() > 0)
		{
			session.switchDatabase(databaseName);
		}
	}

	public ParsedStatement prepare(String statement) throws SQLException
	{
		useDatabase();
		ParsedStatement parsed = new InformixStatement(statement);
		parsed.setPreparedStatement(getConnection().prepareStatement(statement));
		return parsed;
	}

	/**
	 * Cuts a script into its statements at the semicolons that stand outside
	 * quotes, comments and the body of a stored procedure or function.
	 */
	public ParsedStatement[] splitBatch(String script)
	{
		Vector statements = new Vector();
		StringBuffer current = new StringBuffer();
		StringBuffer word = new StringBuffer();
		boolean inRoutine = false;
		String lastWord = "";
		int length = script.length();
		for (int i = 0; i < length; i++)
		{
			char c = script.charAt(i);
			char next = i + 1 < length ? script.charAt(i + 1) : 0;
			int end = -2;
			if (c == '\'' || c == '"')
			{
				end = script.indexOf(c, i + 1);
			}
			else if (c == '-' && next == '-')
			{
				end = script.indexOf('\n', i);
			}
			else if (c == '{')
			{
				end = script.indexOf('}', i);
			}
			else if (c == '/' && next == '*')
			{
				end = script.indexOf("*/", i + 2);
				end = end < 0 ? -1 : end + 1;
			}
			if (end != -2)
			{
				// quoted text and comments are taken as they stand
				end = end < 0 ? length - 1 : end;
				current.append(script.substring(i, end + 1));
				i = end;
				continue;
			}
			if (Character.isLetterOrDigit(c) || c == '_')
			{
				word.append(Character.toUpperCase(c));
			}
			else if (word.length() > 0)
			{
				String w = word.toString();
				if ((w.equals("PROCEDURE") || w.equals("FUNCTION")) && lastWord.equals("CREATE"))
				{
					inRoutine = true;
				}
				else if ((w.equals("PROCEDURE") || w.equals("FUNCTION")) && lastWord.equals("END"))
				{
					inRoutine = false;
				}
				lastWord = w;
				word.setLength(0);
			}
			if (c == ';' && !inRoutine)
			{
				addStatement(statements, current);
				lastWord = "";
				continue;
			}
			current.append(c);
		}
		addStatement(statements, current);
		return (ParsedStatement[]) statements.toArray(new ParsedStatement[statements.size()]);
	}

	private static void addStatement(Vector statements, StringBuffer text)
	{
		if (text.toString().trim().length() > 0)
		{
			statements.add(new InformixStatement(text.toString().trim()));
		}
		text.setLength(0);
	}

	/**
	 * The processor set on the statement when it takes the statement.
	 */
	private SQLProcessor processorOf(ParsedStatement statement)
	{
		SQLProcessor processor = statement.getSQLProcessor();
		return processor != null && processor.recognize(this, statement) ? processor : null;
	}

	public void executeImmediate(String statement) throws SQLException
	{
		executeImmediate(new InformixStatement(statement));
	}

	public void executeImmediate(ParsedStatement statement) throws SQLException
	{
		useDatabase();
		SQLProcessor processor = processorOf(statement);
		if (processor != null)
		{
			statement.setUpdateCount(processor.executeUpdate(this, statement));
			return;
		}
		PreparedStatement prepared = statement.getPreparedStatement();
		if (prepared != null)
		{
			statement.setUpdateCount(prepared.executeUpdate());
			return;
		}
		Statement jdbc = getConnection().createStatement();
		try
		{
			jdbc.execute(statement.getText());
			statement.setUpdateCount(jdbc.getUpdateCount());
		}
		finally
		{
			jdbc.close();
		}
	}

	public ResultSet executeResults(String statement) throws SQLException
	{
		return executeResults(new InformixStatement(statement));
	}

	/**
	 * Runs a query; its statement closes with the result set.
	 */
	public ResultSet executeResults(ParsedStatement statement) throws SQLException
	{
		useDatabase();
		SQLProcessor processor = processorOf(statement);
		if (processor != null)
		{
			return processor.executeResults(this, statement);
		}
		PreparedStatement prepared = statement.getPreparedStatement();
		if (prepared != null)
		{
			return prepared.executeQuery();
		}
		Statement jdbc = getConnection().createStatement();
		jdbc.closeOnCompletion();
		return jdbc.executeQuery(statement.getText());
	}

	public void commit() throws SQLException
	{
		getConnection().commit();
	}

	public void rollback() throws SQLException
	{
		getConnection().rollback();
	}

	public String[] getDatabases() throws SQLException
	{
		return ((InformixSession) session).getDatabases();
	}

	/**
	 * Makes the object of the given kind (an {@link InformixObjectFactory}
	 * type) without reading the catalog.
	 */
	public DatabaseObject synthesizeObject(int objectType, String name, String owner, String databaseName)
			throws IllegalArgumentException
	{
		try
		{
			InformixAccessor accessor = databaseName == null || databaseName.equals(this.databaseName) ? this
					: new InformixAccessor((InformixSession) session, databaseName);
			return InformixObjectFactory.createObject(objectType, accessor, owner, name, 0, null);
		}
		catch (UnsupportedOperationException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Looks the table up in the catalog of the database; null when there is
	 * none. A null owner matches any owner.
	 */
	public DatabaseObject findTable(String name, String owner, String databaseName) throws IllegalArgumentException
	{
		InformixAccessor accessor = databaseName == null || databaseName.equals(this.databaseName) ? this
				: new InformixAccessor((InformixSession) session, databaseName);
		try
		{
			accessor.useDatabase();
			PreparedStatement statement = getConnection().prepareStatement(
					"SELECT tabname, owner, tabid FROM systables WHERE tabname = ?" + (owner != null ? " AND owner = ?" : ""));
			try
			{
				statement.setString(1, name);
				if (owner != null)
				{
					statement.setString(2, owner);
				}
				ResultSet rs = statement.executeQuery();
				if (rs.next())
				{
					return InformixObjectFactory.createObject(DatabaseObject.TABLE, accessor, rs.getString(2).trim(),
							rs.getString(1).trim(), rs.getInt(3), null);
				}
				return null;
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public TETableMetaData getTableMetaData(DatabaseObject object) throws SQLException, FunctionNotSupportedException
	{
		return new IfxTableMetaData(object);
	}

	public TETableMetaData[] getTablesMetaData(DatabaseObject[] objects) throws SQLException,
			FunctionNotSupportedException
	{
		TETableMetaData[] result = new TETableMetaData[objects.length];
		for (int i = 0; i < objects.length; i++)
		{
			result[i] = getTableMetaData(objects[i]);
		}
		return result;
	}

	/**
	 * Lists the catalog rows of the query as objects of the factory type:
	 * the query gives the name, the owner and the id.
	 */
	private DatabaseObject[] listObjects(String query, int type, String parameter) throws SQLException
	{
		useDatabase();
		Vector objects = new Vector();
		PreparedStatement statement = getConnection().prepareStatement(query);
		try
		{
			if (parameter != null)
			{
				statement.setString(1, parameter);
			}
			ResultSet rs = statement.executeQuery();
			while (rs.next())
			{
				objects.add(InformixObjectFactory.createObject(type, this, rs.getString(2).trim(), rs.getString(1).trim(),
						rs.getInt(3), null));
			}
		}
		finally
		{
			statement.close();
		}
		return (DatabaseObject[]) objects.toArray(new DatabaseObject[objects.size()]);
	}

	public DatabaseObject[] getTables() throws SQLException
	{
		return getTables(false);
	}

	/**
	 * The tables of the database; the catalog tables (ids below 100) only
	 * when asked for.
	 */
	public DatabaseObject[] getTables(boolean includeSystemTables) throws SQLException
	{
		return listObjects("SELECT tabname, owner, tabid FROM systables WHERE tabtype = 'T'"
				+ (includeSystemTables ? "" : " AND tabid >= 100") + " ORDER BY tabname", 1, null);
	}

	public DatabaseObject[] getProcedures() throws SQLException
	{
		return listObjects("SELECT procname, owner, procid FROM sysprocedures WHERE procid >= 1 ORDER BY procname", 2,
				null);
	}

	/**
	 * The triggers of the database, as objects of the trigger folder's type.
	 */
	public DatabaseObject[] getTriggers() throws SQLException
	{
		return listObjects("SELECT trigname, owner, trigid FROM systriggers ORDER BY trigname", 105, null);
	}

	public DatabaseObject[] getTriggers(DatabaseObject object) throws SQLException
	{
		return listObjects("SELECT trigname, owner, trigid FROM systriggers WHERE tabid = "
				+ "(SELECT tabid FROM systables WHERE tabname = ?) ORDER BY trigname", 105, object.getName());
	}

	public DatabaseObject[] getViews() throws SQLException
	{
		return listObjects("SELECT tabname, owner, tabid FROM systables WHERE tabtype = 'V' ORDER BY tabname", 3, null);
	}

	public void switchDatabase(String databaseName) throws SQLException
	{
		session.switchDatabase(databaseName);
		this.databaseName = databaseName;
	}

	public String getUserName()
	{
		return session.getUserName();
	}

	/**
	 * The catalog id of the object (tabid, procid); -1 when it isn't found.
	 */
	public int getObjectId(DatabaseObject object)
	{
		String query = object.getType() == DatabaseObject.PROCEDURE ? "SELECT procid FROM sysprocedures WHERE procname = ?"
				: "SELECT tabid FROM systables WHERE tabname = ?";
		try
		{
			useDatabase();
			PreparedStatement statement = getConnection().prepareStatement(query);
			try
			{
				statement.setString(1, object.getName());
				ResultSet rs = statement.executeQuery();
				return rs.next() ? rs.getInt(1) : -1;
			}
			finally
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			return -1;
		}
	}

	/**
	 * Whether the connection may be lost (network or server errors, the
	 * Informix codes -908, -25580, -25582, -79716) or is lost (closed).
	 */
	public int classifyException(SQLException exc)
	{
		if (!session.isConnected())
		{
			return CONNECTION_LOST;
		}
		switch (exc.getErrorCode())
		{
			case -908:
			case -25580:
			case -25582:
			case -79716:
				return CONNECTION_MAYBE_LOST;
			default:
				return 0;
		}
	}

	public void switchSession(DatabaseSession newSession, String databaseName) throws SQLException
	{
		session = newSession;
		this.databaseName = databaseName;
	}

	/**
	 * The length a column of the given Informix type declares, decoded from
	 * syscolumns.collength: the precision of a DECIMAL or MONEY, the maximum
	 * of a VARCHAR or NVARCHAR, the digits of a DATETIME or INTERVAL.
	 */
	public static int decodeDataTypeLength(int type, int length)
	{
		switch (type & 0xFF)
		{
			case 5:
			case 8:
			case 10:
			case 14:
				return length >> 8;
			case 13:
			case 16:
				return length & 0xFF;
			default:
				return length;
		}
	}

	/**
	 * The modifiers a column of the given type declares: "(precision,scale)"
	 * of a DECIMAL or MONEY, "(maximum,minimum)" of a VARCHAR or NVARCHAR,
	 * "(length)" of a CHAR, NCHAR or LVARCHAR, else nothing.
	 */
	public static String decodeDataTypeModifiers(int type, int length)
	{
		switch (type & 0xFF)
		{
			case 5:
			case 8:
				int scale = length & 0xFF;
				return "(" + (length >> 8) + (scale == 0xFF ? "" : "," + scale) + ")";
			case 13:
			case 16:
				return "(" + (length & 0xFF) + "," + (length >> 8) + ")";
			case 0:
			case 15:
			case 43:
				return "(" + length + ")";
			default:
				return "";
		}
	}

	/**
	 * The qualifier of a DATETIME or INTERVAL column, such as "YEAR TO
	 * SECOND", decoded from syscolumns.collength.
	 */
	public static String decodeDateTimeModifier(int length)
	{
		String start = QUALIFIERS[(length >> 4) & 0x0F];
		String end = QUALIFIERS[length & 0x0F];
		if (start != null && start.startsWith("FRACTION"))
		{
			start = "FRACTION";
		}
		return (start != null ? start : "") + " TO " + (end != null ? end : "");
	}
}
