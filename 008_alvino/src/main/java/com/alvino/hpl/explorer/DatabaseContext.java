/*
 * Holds per-session database state for the explorer: a root session and its accessor, the explorer
 * session, the current database name and a lazily loaded ModelRepository. The static
 * getOrCreateContext method connects a session through connectSession, builds a context from it
 * and stores the context as a property on the explorer session, so later getContext calls return
 * that same instance. ensureAccessor creates the accessor on demand and switches the database when
 * needed; getConnection, queryInfo, refreshModel and loadModel all reach the database through it.
 * setRootSession drops the cached model so the next loadModel builds it again against the new root
 * session.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.hpl.model.JdbcUtil;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Setting;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is used to store information about a connection.
 * 
 */
public final class DatabaseContext
{

	/**
	 * Each of these four constants is passed through decodeString before use, and the decoded text
	 * serves as a profile parameter name, a session property key or statement text, depending on
	 * the caller.
	 */
	public static final String EMPTY_TEXT_A = ""; //$NON-NLS-1$

	public static final String EMPTY_TEXT_B = ""; //$NON-NLS-1$

	public static final String EMPTY_TEXT_C = ""; //$NON-NLS-1$

	public static final String EMPTY_TEXT_D = ""; //$NON-NLS-1$

	/**
	 * Name of the database the accessor should point at; ensureAccessor replaces a null or empty
	 * name with a decoded fallback before using it.
	 */
	private String currentDatabase;

	/**
	 * Session this context is stored on as a property; it also supplies profile parameters and the
	 * accessors returned by createAccessor.
	 */
	private DatabaseSession explorerSession;

	/**
	 * Source of the working accessor in ensureAccessor; when it is set, getServerName takes the
	 * server name from it.
	 */
	private DatabaseSession rootSession;

	/**
	 * Created from the explorer session in the constructor and only handed out by getRootAccessor;
	 * nothing in this class queries through it.
	 */
	private DatabaseAccessor rootAccessor;

	/**
	 * Left null after a failed creation; ensureAccessor creates it again on the next call.
	 */
	private DatabaseAccessor accessor;

	/**
	 * Cached by loadModel only once a connection was obtained; setRootSession resets it to null.
	 */
	private ModelRepository model;

	/**
	 * Creates a new instance. If the accessor for the root session cannot be created, the accessor is left null.
	 * 
	 * @param request the root session
	 * @param profile the explorer session
	 */
	public DatabaseContext(DatabaseSession request, DatabaseSession profile)
	{
		// Set before the try so the field holds the decoded default even when an exception skips
		// the profile lookup below.
		this.currentDatabase = decodeString(DatabaseContext.EMPTY_TEXT_A);
		try
		{
			// An SQLException from any step in this block skips the remaining assignments, so
			// rootSession stays null and getServerName falls back to profile parameters.
			this.rootAccessor = profile.createAccessor();
			String parameter = profile.getProfile().getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B),
					decodeString(DatabaseContext.EMPTY_TEXT_C));
			this.currentDatabase = parameter;
			this.rootSession = request;
			this.accessor = request.createAccessor(this.currentDatabase);
		}
		catch (SQLException connection)
		{
			this.accessor = null;
		}
		// Assigned outside the try so the explorer session is kept even when accessor creation
		// fails.
		this.explorerSession = profile;
	}

	public String getCurrentDatabase()
	{
		return this.currentDatabase;
	}

	public void setRootSession(DatabaseSession request)
	{
		try
		{
			// The root session is replaced before accessor creation, so on failure the new session
			// stays while the accessor becomes null; the cached model is cleared only on success.
			this.rootSession = request;
			this.accessor = request.createAccessor();
			this.currentDatabase = this.accessor.getDatabase();
			this.model = null;
		}
		catch (Exception ex)
		{
			this.accessor = null;
		}
	}

	public DatabaseAccessor getAccessor()
	{
		return this.accessor;
	}

	public DatabaseAccessor getRootAccessor()
	{
		return this.rootAccessor;
	}

	/**
	 * Returns null when ensureAccessor fails, so callers such as loadModel and saveModel must
	 * check for null.
	 */
	public Connection getConnection()
	{
		DatabaseAccessor interp = this.ensureAccessor();
		if (interp == null)
		{
			return null;
		}
		return interp.getConnection();
	}

	public boolean isSupported()
	{
		return true;
	}

	/**
	 * Accessors made here come from the explorer session, unlike the ones ensureAccessor creates
	 * from the root session.
	 */
	public DatabaseAccessor createAccessor(String type)
			throws SQLException
	{
		return this.explorerSession.createAccessor(type);
	}

	public DatabaseAccessor ensureAccessor()
	{
		try
		{
			// Three steps in order: fill in a fallback database name, create the accessor from the
			// root session if it is missing, then run a decoded statement prefix plus the database
			// name whenever that name differs from the root session's current database. Because
			// nothing records the switch, the statement runs again on every call while the names
			// differ. An SQLException is printed and null returned, while an accessor created in
			// step two stays in the field.
			if ((this.currentDatabase == null) || (this.currentDatabase.length() == 0))
			{
				this.currentDatabase = decodeString(DatabaseContext.EMPTY_TEXT_C);
			}
			if (this.accessor == null)
			{
				this.accessor = this.rootSession.createAccessor(this.currentDatabase);
			}
			if (!this.currentDatabase.equals(this.rootSession.getCurrentDatabase()))
			{
				this.accessor.executeImmediate(decodeString(DatabaseContext.EMPTY_TEXT_D) + this.currentDatabase);
			}
			return this.accessor;
		}
		catch (SQLException ccfe)
		{
			ccfe.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns an SQLException from loadModel into null; null is also returned when no connection was
	 * available.
	 */
	public ModelRepository getModel()
	{
		try
		{
			return this.loadModel();
		}
		catch (SQLException ignore)
		{
			return null;
		}
	}

	public DatabaseSession getRootSession()
	{
		return this.rootSession;
	}

	public DatabaseSession getSession()
	{
		return this.explorerSession;
	}

	/**
	 * A null session server is treated as the decoded-free EMPTY_TEXT_A constant, and a null
	 * context server counts as equal to the session server. Example: session "a" and context null
	 * give false; session "a" and context "b" give true.
	 */
	public boolean isServerDifferent()
	{
		String sessionServer = this.explorerSession.getServerName();
		if (sessionServer == null)
		{
			sessionServer = DatabaseContext.EMPTY_TEXT_A;
		}
		String contextServer = this.getServerName();
		if (contextServer == null)
		{
			contextServer = sessionServer;
		}
		return !sessionServer.equals(contextServer);
	}

	/**
	 * Prefers the root session's server; otherwise it reads a parameter from the login profile
	 * named by the explorer session's parameter, and falls back to the explorer session's own
	 * server name when that parameter is null or the profile is missing.
	 */
	public String getServerName()
	{
		if (this.rootSession != null)
		{
			return this.rootSession.getServerName();
		}
		String ref = DatabaseContext.findParameterValue(this.explorerSession);
		LoginProfile profile = ProfileManager.getProfile(ref);
		String serverName = null;
		if (profile != null)
		{
			serverName = profile.getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B));
		}
		if (serverName == null)
		{
			serverName = this.explorerSession.getServerName();
		}
		return serverName;
	}

	/**
	 * A value equal to the EMPTY_TEXT_A constant as it stands, not decoded, becomes null, so
	 * callers see null for both an unset parameter and that value.
	 */
	public static String findParameterValue(DatabaseSession profile)
	{
		String name = profile.getProfile().getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B));
		if ((name != null) && name.equals(DatabaseContext.EMPTY_TEXT_A))
		{
			name = null;
		}
		return name;
	}

	/**
	 * The reverse normalisation: null or a value equal to EMPTY_TEXT_A becomes the decoded
	 * EMPTY_TEXT_A, so the result is never null.
	 */
	public static String getParameterOrDefault(DatabaseSession profile)
	{
		String name = profile.getProfile().getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B));
		if ((name == null) || ((name != null) && name.equals(DatabaseContext.EMPTY_TEXT_A)))
		{
			name = decodeString(DatabaseContext.EMPTY_TEXT_A);
		}
		return name;
	}

	/**
	 * Reads a profile name and a database name from the explorer session's profile, and replaces a
	 * blank database name with a decoded default. A new session is connected only when the profile
	 * name is set, differs from EMPTY_TEXT_A and differs from the session's own profile name. If
	 * the connected profile reports another name, that name is written back to the parameter so
	 * the next call matches and reuses the session. A failed database switch yields null, but a
	 * failed connect still throws.
	 */
	public static DatabaseSession connectSession(DatabaseSession profile)
			throws SQLException
	{
		String profileName = profile.getProfile().getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B));
		String currentDatabase = profile.getProfile().getParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_A));
		if ((currentDatabase == null) || (currentDatabase.trim().length() == 0))
		{
			currentDatabase = decodeString(DatabaseContext.EMPTY_TEXT_A);
		}
		DatabaseSession session = profile;
		if ((profileName != null) && (!profileName.equals(DatabaseContext.EMPTY_TEXT_A))
				&& (!profileName.equals(profile.getProfile().getProfileName())))
		{
			session = ConnectionManager.connect(profileName, null, 1);
			String connectProfile = session.getProfile().getProfileName();
			if (!profileName.equals(connectProfile))
			{
				profile.getProfile().setParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B), connectProfile);
			}
		}
		try
		{
			session.switchDatabase(currentDatabase);
		}
		catch (SQLException ignore)
		{
			session = null;
		}
		return session;
	}

	public String getSessionProfileName()
	{
		return this.getSession().getProfile().getProfileName();
	}

	public String getSessionParameter(String name)
	{
		return this.getSession().getProfile().getParameterValue(name);
	}

	public String getSessionServerName()
	{
		return this.getSession().getServerName();
	}

	public String getRootProfileName()
	{
		return this.getRootSession().getProfile().getProfileName();
	}

	public String getRootParameter(String name)
	{
		return this.getRootSession().getProfile().getParameterValue(name);
	}

	/**
	 * Each instance getter in this group passes two decoded keys to queryInfo against this
	 * context's connection, while each static query variant does the same against a connection
	 * supplied by the caller.
	 */
	public String getDbVersion()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbVersion(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	public String getDbLocale()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbLocale(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	public String getDbCharset()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbCharset(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	/**
	 * A null name becomes a decoded default, and longer names are cut, so "abcdefgh" is queried as
	 * "abcdef".
	 */
	public String getDbSetting(String name)
	{
		String key = name;
		if (key == null)
		{
			key = decodeString(DatabaseContext.EMPTY_TEXT_A);
		}
		else if (key.length() > 6)
		{
			// the key is truncated to six characters
			key = key.substring(0, 6);
		}
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), key);
	}

	public static String queryDbSetting(String name, Connection conn)
	{
		String key = name;
		if (key == null)
		{
			key = decodeString(DatabaseContext.EMPTY_TEXT_A);
		}
		else if (key.length() > 6)
		{
			// the key is truncated to six characters
			key = key.substring(0, 6);
		}
		return ModelRepository.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), key, conn);
	}

	public String getDbTimeZone()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbTimeZone(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	public String getDbCollation()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbCollation(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	public String getDbEncoding()
	{
		return this.queryInfo(decodeString(DatabaseContext.EMPTY_TEXT_B), decodeString(DatabaseContext.EMPTY_TEXT_C));
	}

	public static String queryDbEncoding(Connection conn)
	{
		return ModelRepository
				.generateUniqueKey(decodeString(DatabaseContext.EMPTY_TEXT_C), decodeString(DatabaseContext.EMPTY_TEXT_D),
						conn);
	}

	/**
	 * If ensureAccessor failed, the connection is null and is passed on to
	 * ModelRepository.generateUniqueKey unchanged.
	 */
	public String queryInfo(String key, String parameter)
	{
		return ModelRepository.generateUniqueKey(key, parameter, this.getConnection());
	}

	/**
	 * Reloads the model through the current accessor's connection; an SQLException is printed and
	 * swallowed.
	 */
	public void refreshModel()
	{
		try
		{
			this.getModel().reload(this.ensureAccessor().getConnection());
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
	}

	public ModelRepository loadModel()
			throws SQLException
	{
		// A repository is cached only after a successful reload on a non-null connection;
		// otherwise null is returned and the next call tries again.
		if (this.model == null)
		{
			ModelRepository repository = new ModelRepository();
			Connection conn = this.getConnection();
			if (conn != null)
			{
				repository.reload(conn);
				this.model = repository;
			}
		}
		return this.model;
	}

	/**
	 * Returns null when no context has been stored on the session yet.
	 */
	public static DatabaseContext getContext(DatabaseSession profile)
	{
		return (DatabaseContext) profile.getProperty(decodeString(DatabaseContext.EMPTY_TEXT_B));
	}

	/**
	 * A context is created and stored only when connectSession yields a session; any exception is
	 * printed and null is returned, so callers must handle null.
	 */
	public static DatabaseContext getOrCreateContext(DatabaseSession profile)
	{
		DatabaseContext ctx = (DatabaseContext) profile.getProperty(decodeString(DatabaseContext.EMPTY_TEXT_B));
		if (ctx == null)
		{
			try
			{
				DatabaseSession session = DatabaseContext.connectSession(profile);
				if (session != null)
				{
					ctx = new DatabaseContext(session, profile);
					profile.setProperty(decodeString(DatabaseContext.EMPTY_TEXT_B), ctx);
				}
			}
			catch (Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
		return ctx;
	}

	public static DatabaseContext getOrCreateContextWithDefault(DatabaseSession profile)
	{
		DatabaseContext ctx = DatabaseContext.getOrCreateContext(profile);
		if (ctx == null)
		{
			// When automatic connection fails, the setup dialog supplies a session. A context
			// built from it is stored on the profile, and the following getOrCreateContext call
			// finds that property and returns it.
			DatabaseSession session = ExplorerTreeUtil.resolveSession(null, profile);
			if (session != null)
			{
				DatabaseContext tempCtx = new DatabaseContext(session, profile);
				profile.setProperty(decodeString(DatabaseContext.EMPTY_TEXT_B), tempCtx);
				ctx = DatabaseContext.getOrCreateContext(profile);
			}
		}
		return ctx;
	}

	public static void setProfileParameters(LoginProfile profile, String root, String current)
	{
		profile.setParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_B), root);
		profile.setParameterValue(decodeString(DatabaseContext.EMPTY_TEXT_C), current);
	}

	/**
	 * Returns the setting for the server of the session, or the default setting when there is none.
	 * 
	 * @return the matching setting or the default setting
	 * @throws SQLException if the model cannot be loaded
	 */
	public Setting getServerModel()
			throws SQLException
	{
		ModelRepository rep = this.loadModel();
		String name = this.getSessionServerName();
		Setting model = rep.findLocale(name);
		if (model == null)
		{
			model = rep.getDefaultLocale();
		}
		return model;
	}

	/**
	 * Saves the given values as a setting. The default entry is written when the server is not different; the entry
	 * of the session's server is written when it already exists or the server is different.
	 * 
	 * @param c the first value of the setting
	 * @param locale the second value of the setting
	 * @throws SQLException if the setting cannot be written
	 */
	public void saveModel(String c, String locale)
			throws SQLException
	{
		// Uses the cached model as it stands without loading it; when the model is null, the
		// existing entry is found by querying through the root session instead.
		ModelRepository rep = this.model;
		Connection conn = this.getConnection();
		if (conn != null)
		{
			if (!this.isServerDifferent())
			{
				Setting model = new Setting(decodeString(DatabaseContext.EMPTY_TEXT_B), c, locale);
				model.save(conn);
			}
			Setting entry;
			if (rep != null)
			{
				entry = rep.findLocale(this.getSessionServerName());
			}
			else
			{
				entry = DatabaseContext.findModelByName(rootSession, this.getSessionServerName());
			}
			// Example: the same server with no existing entry writes only the default entry; a
			// different server always writes an entry under the session's server name.
			if ((entry != null) || this.isServerDifferent())
			{
				Setting entry2 = new Setting(this.getSessionServerName(), c, locale);
				entry2.save(conn);
			}
			// Reloads the cached locale list so later findLocale calls see the values just saved.
			if (rep != null)
			{
				rep.loadLocales(conn);
			}
		}
	}

	/**
	 * Scans the query result row by row. A case-insensitive match for serverName loads that row
	 * and stops the scan. A row equal to a decoded default name is loaded as a fallback, but the
	 * scan continues, so a later server match replaces it, and among several fallback rows the
	 * last one wins. An SQLException keeps whatever had been found so far.
	 */
	public static Setting findModelByName(DatabaseSession profile, String serverName)
	{
		Setting sLineage = null;
		ResultSet result = null;
		try
		{
			DatabaseAccessor interp = profile.createAccessor(decodeString(DatabaseContext.EMPTY_TEXT_C));
			result = interp.executeResults(decodeString(DatabaseContext.EMPTY_TEXT_D));
			if (result != null)
			{
				int columns = result.getMetaData().getColumnCount();
				while (result.next())
				{
					// The column count is passed as the column argument, which under JDBC's
					// 1-based numbering is the last column.
					String part = JdbcUtil.getTrimmedString(result, columns);
					if (part == null)
					{
						// ignore
					}
					else if (part.equalsIgnoreCase(serverName))
					{
						sLineage = new Setting(part);
						sLineage.load(result);
						break;
					}
					else if (part.equals(decodeString(DatabaseContext.EMPTY_TEXT_B)))
					{
						sLineage = new Setting(part);
						sLineage.load(result);
					}
				}
				result.close();
			}
		}
		catch (SQLException ignore)
		{
			// ignore
		}
		return sLineage;
	}

	/**
	 * Writes the setting rather than reading it: opens an accessor, switches to a decoded database
	 * and saves the model through that connection; errors are printed and the same model object is
	 * returned.
	 */
	public static Setting loadModelInfo(DatabaseSession profile, Setting model)
	{
		DatabaseAccessor interp = null;
		try
		{
			interp = profile.createAccessor(decodeString(DatabaseContext.EMPTY_TEXT_D));
			interp.switchDatabase(decodeString(DatabaseContext.EMPTY_TEXT_A));
			model.save(interp.getConnection());
		}
		catch (SQLException ccfe)
		{
			ccfe.printStackTrace();
		}
		return model;
	}

	public int getModelSize()
			throws SQLException
	{
		return this.loadModel().getCount();
	}

	/**
	 * XORs each character with an entry of a five-entry key chosen by index modulo 5, so index 7
	 * uses entry 2; applying it twice restores the input, and the output length equals the input
	 * length.
	 */
	private static String decodeString(String value)
	{
		final int OFFSET = 5;
		final char[] CACHE = new char[]
		{ 0x55, 0x4f, 0x47, 0x4f, 0x24 };
		int len = value.length();
		char array[] = value.toCharArray();
		for (int ix = 0; ix < len; ix++)
		{
			int index = ix % OFFSET;
			char c = array[ix];
			array[ix] = (char) (c ^ CACHE[index]);
		}
		return new String(array);
	}
}
