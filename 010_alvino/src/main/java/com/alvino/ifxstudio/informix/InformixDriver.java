package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginGUI;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.db.SQLProcessor;
import com.alvino.ifxstudio.informix.dbobjects.InformixServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Connects to Informix database servers through the Informix JDBC driver.
 * The login parameters name the host, the port, the server, the database,
 * the user and, apart, the password.
 */
public class InformixDriver implements DatabaseDriver
{
	/** Class of the Informix JDBC driver. */
	public static final String JDBC_DRIVER = "com.informix.jdbc.IfxDriver";

	/** Key of the port (or service) parameter. */
	public static final String PORT = "PORT";

	/** Key of the database parameter. */
	public static final String DATABASE = "DATABASE";

	/** The Informix listener port used where the parameters name none. */
	public static final String DEFAULT_PORT = "9088";

	public String getShortDriverName()
	{
		return "informix";
	}

	public String getInternalName()
	{
		return getClass().getName();
	}

	/**
	 * Returns the document class that edits SQL against an Informix server.
	 */
	public static Class getQueryManagerClass()
	{
		return DefaultQueryManager.class;
	}

	/**
	 * Builds the JDBC URL of the parameters:
	 * jdbc:informix-sqli://host:port/database:INFORMIXSERVER=server
	 */
	public static String buildURL(LoginParameters params)
	{
		String host = params.getParameterValue(LoginParameters.HOST_NAME, "");
		String port = params.getParameterValue(PORT, "");
		String database = params.getParameterValue(DATABASE, "");
		String server = params.getParameterValue(LoginParameters.SERVER_NAME, "");
		StringBuffer url = new StringBuffer("jdbc:informix-sqli://");
		url.append(host).append(':').append(port.length() > 0 ? port : DEFAULT_PORT).append('/').append(database);
		url.append(":INFORMIXSERVER=").append(server);
		return url.toString();
	}

	/**
	 * Opens a connection with the parameters.
	 */
	public DatabaseSession createSession(LoginParameters params) throws SQLException
	{
		try
		{
			Class.forName(JDBC_DRIVER);
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException(e.getMessage());
		}
		Properties props = new Properties();
		String user = params.getUserName();
		if (user != null && user.length() > 0)
		{
			props.put("user", user);
			props.put("password", params.getPassword() != null ? params.getPassword() : "");
		}
		Connection connection = DriverManager.getConnection(buildURL(params), props);
		return new InformixSession(this, connection, params);
	}

	/**
	 * Connects the session anew with the given parameters.
	 */
	public DatabaseSession reconnectSession(LoginParameters params, DatabaseSession origSession) throws SQLException
	{
		InformixSession session = (InformixSession) origSession;
		InformixSession fresh = (InformixSession) createSession(params);
		try
		{
			session.disconnect();
		}
		catch (SQLException e)
		{
			// the old connection may be gone already
		}
		session.takeConnection(fresh);
		return session;
	}

	public LoginGUI getLoginGUI()
	{
		return null;
	}

	public LoginProfileStudioNode getStudioNode(LoginProfile profile)
	{
		InformixServer server = new InformixServer(null, profile.getServerName());
		server.setLoginProfile(profile);
		return server;
	}

	/**
	 * Whether both parameters lead to the same server, and in the full mode
	 * to the same database as the same user.
	 */
	public boolean compareParameters(LoginParameters params1, LoginParameters params2, int compareMode)
	{
		if (!buildURL(params1).equalsIgnoreCase(buildURL(params2)) && compareMode == FULL_COMPARE_MODE)
		{
			return false;
		}
		String server1 = params1.getParameterValue(LoginParameters.SERVER_NAME, "");
		String server2 = params2.getParameterValue(LoginParameters.SERVER_NAME, "");
		String user1 = params1.getParameterValue(LoginParameters.USER_NAME, "");
		String user2 = params2.getParameterValue(LoginParameters.USER_NAME, "");
		return server1.equalsIgnoreCase(server2) && user1.equals(user2);
	}

	public String formatError(SQLException exc)
	{
		return exc.getErrorCode() != 0 ? exc.getErrorCode() + ": " + exc.getMessage() : exc.getMessage();
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public SQLProcessor getNativeSQLProcessor()
	{
		return null;
	}
}
