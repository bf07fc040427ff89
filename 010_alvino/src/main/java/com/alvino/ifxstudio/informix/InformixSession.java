package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.LoginParameters;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A connection to an Informix database server.
 */
public class InformixSession extends DatabaseSession
{
	/** The SQL_LOGICAL_CHAR factor of each database, once read. */
	public Hashtable sqlLogicalCharCache = new Hashtable();

	protected InformixDriver driver;

	protected Connection connection;

	private String[] databases;

	private String serverVersion;

	public InformixSession(InformixDriver driver, Connection connection, LoginParameters params)
	{
		this.driver = driver;
		this.connection = connection;
		this.loginParameters.borrowData(params);
	}

	/**
	 * Takes over the connection of the other session, which is left without.
	 */
	void takeConnection(InformixSession other)
	{
		connection = other.connection;
		other.connection = null;
		loginParameters.borrowData(other.loginParameters);
		databases = null;
		serverVersion = null;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public DatabaseDriver getDriver()
	{
		return driver;
	}

	public String getServerName()
	{
		return loginParameters.getServerName();
	}

	/**
	 * The version the server reports, such as "11.70.FC8".
	 */
	public String getServerVersion()
	{
		if (serverVersion == null)
		{
			try
			{
				serverVersion = connection.getMetaData().getDatabaseProductVersion();
			}
			catch (SQLException e)
			{
				return "";
			}
		}
		return serverVersion;
	}

	/**
	 * The version as a number: 11.70 gives 117000.
	 */
	public int getNumericVersion()
	{
		String version = getServerVersion();
		int major = 0;
		int minor = 0;
		int i = 0;
		while (i < version.length() && Character.isDigit(version.charAt(i)))
		{
			major = major * 10 + (version.charAt(i++) - '0');
		}
		if (i < version.length() && version.charAt(i) == '.')
		{
			i++;
			while (i < version.length() && Character.isDigit(version.charAt(i)))
			{
				minor = minor * 10 + (version.charAt(i++) - '0');
			}
		}
		return major * 10000 + minor * 100;
	}

	public int getServerMajorVersion()
	{
		return getNumericVersion() / 10000;
	}

	/**
	 * Whether the server is a universal server (version 9 and later), which
	 * knows the extended types.
	 */
	public boolean isUniversal()
	{
		return getServerMajorVersion() >= 9;
	}

	public String[] getDatabases() throws SQLException
	{
		return getDatabases(false);
	}

	/**
	 * The databases of the server, read once and again when asked to reload.
	 */
	public synchronized String[] getDatabases(boolean reload) throws SQLException
	{
		if (databases == null || reload)
		{
			Vector names = new Vector();
			Statement statement = connection.createStatement();
			try
			{
				ResultSet rs = statement.executeQuery("SELECT name FROM sysmaster:sysdatabases ORDER BY name");
				while (rs.next())
				{
					names.add(rs.getString(1).trim());
				}
			}
			finally
			{
				statement.close();
			}
			databases = (String[]) names.toArray(new String[names.size()]);
		}
		return databases;
	}

	/**
	 * Makes the object of the given {@link InformixObjectFactory} type; a
	 * database is made with an accessor of its own.
	 */
	public DatabaseObject createDatabaseObject(int type, String name)
	{
		DatabaseAccessor accessor = createAccessor();
		if (type == DatabaseObject.DATABASE)
		{
			accessor = new InformixAccessor(this, name);
		}
		return InformixObjectFactory.createObject(type, accessor, "", name, 0, null);
	}

	/**
	 * Finds a database or a table of the current database by name.
	 */
	public DatabaseObject findDatabaseObject(int type, String name)
	{
		try
		{
			if (type == DatabaseObject.DATABASE)
			{
				String[] names = getDatabases();
				for (int i = 0; i < names.length; i++)
				{
					if (names[i].equalsIgnoreCase(name))
					{
						return createDatabaseObject(type, names[i]);
					}
				}
				return null;
			}
			return createAccessor().findTable(name, null, getCurrentDatabase());
		}
		catch (SQLException e)
		{
			return null;
		}
	}

	public DatabaseAccessor createAccessor()
	{
		return new InformixAccessor(this, getCurrentDatabase());
	}

	public DatabaseAccessor createAccessor(String databaseName) throws SQLException
	{
		return new InformixAccessor(this, databaseName);
	}

	public String getCurrentDatabase()
	{
		try
		{
			return connection.getCatalog();
		}
		catch (SQLException e)
		{
			return null;
		}
	}

	/**
	 * Makes the named database the current one (DATABASE statement).
	 */
	public void switchDatabase(String newDatabase) throws SQLException
	{
		if (newDatabase == null || newDatabase.equals(getCurrentDatabase()))
		{
			return;
		}
		if (!newDatabase.matches("[A-Za-z_][A-Za-z0-9_$]*(@[A-Za-z_][A-Za-z0-9_]*)?"))
		{
			throw new SQLException("Invalid database name: " + newDatabase);
		}
		Statement statement = connection.createStatement();
		try
		{
			statement.execute("DATABASE " + newDatabase);
		}
		finally
		{
			statement.close();
		}
	}

	public boolean isConnected()
	{
		try
		{
			return connection != null && !connection.isClosed();
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	/**
	 * Whether the server still answers.
	 */
	public boolean isAlive()
	{
		try
		{
			return isConnected() && connection.isValid(10);
		}
		catch (SQLException e)
		{
			return false;
		}
	}

	public void disconnect() throws SQLException
	{
		if (connection != null)
		{
			connection.close();
		}
	}

	public void setTransactionIsolation(int level) throws SQLException
	{
		connection.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException
	{
		return connection.getTransactionIsolation();
	}

	public void setAutoCommit(boolean mode) throws SQLException
	{
		connection.setAutoCommit(mode);
	}

	public boolean getAutoCommit() throws SQLException
	{
		return connection.getAutoCommit();
	}

	public String getDescription()
	{
		return getServerName() + " " + getServerVersion();
	}

	/**
	 * Gives the text of an opaque or named row value; the Informix JDBC
	 * driver hands those out with their text as their string form.
	 */
	public String convertDataToString(SQLData data) throws FunctionNotSupportedException, SQLException
	{
		if (data == null)
		{
			return null;
		}
		return data.toString();
	}
}
