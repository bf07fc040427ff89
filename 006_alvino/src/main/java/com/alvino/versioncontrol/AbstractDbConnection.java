/*
 * Gives a session-based accessor the answers of one that has no catalogue. Statements are split by
 * the SPL parser, object listings come back empty and metadata calls throw. The session it reports
 * is jdbcConnection once that is set, and otherwise the session it was built with. Subclasses
 * supply ensureConnected.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessorAdapter;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.parse.SPLMiniParser;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An accessor of a repository that is reached through its session rather than through JDBC: it
 * runs statements and reads results, and holds no catalogue of database objects.
 */
public abstract class AbstractDbConnection extends DatabaseAccessorAdapter {

	/** The session of the repository. */
	protected LoadTask jdbcConnection;

	public AbstractDbConnection(DatabaseSession session) {
		super(session, "");
	}

	/** Opens the link to the repository if it is not open. */
	public abstract void ensureConnected() throws SQLException;

	public DatabaseSession getSession() {
		// While jdbcConnection is null, this falls back to the session from the constructor or
		// from the last switchSession.
		return jdbcConnection != null ? jdbcConnection : session;
	}

	/** The first statement of the text. */
	public ParsedStatement prepare(String statement) throws SQLException {
		// Only the first parsed statement is returned and the rest of a multi-statement text is
		// dropped. Text that yields no statements raises an SQLException whose message is the
		// text.
		ParsedStatement[] statements = splitBatch(statement);
		if(statements.length == 0)
			throw new SQLException(statement);
		return statements[0];
	}

	public ParsedStatement[] splitBatch(String script) {
		return SPLMiniParser.splitStatements(script);
	}

	public String[] getDatabases() throws SQLException {
		return new String[0];
	}

	public DatabaseObject synthesizeObject(int objectType, String owner, String name, String databaseName) {
		// Every call throws, with the name as the message.
		throw new IllegalArgumentException(name);
	}

	public DatabaseObject findTable(String owner, String name, String database) {
		return null;
	}

	public TETableMetaData getTableMetaData(DatabaseObject object) throws SQLException, FunctionNotSupportedException {
		throw new FunctionNotSupportedException();
	}

	public TETableMetaData[] getTablesMetaData(DatabaseObject[] objects) throws SQLException, FunctionNotSupportedException {
		throw new FunctionNotSupportedException();
	}

	public DatabaseObject[] getTables() throws SQLException {
		return new DatabaseObject[0];
	}

	public DatabaseObject[] getTables(boolean includeSystemTables) throws SQLException {
		return new DatabaseObject[0];
	}

	public DatabaseObject[] getProcedures() throws SQLException {
		return new DatabaseObject[0];
	}

	public DatabaseObject[] getTriggers() throws SQLException {
		return new DatabaseObject[0];
	}

	public DatabaseObject[] getTriggers(DatabaseObject object) throws SQLException {
		return new DatabaseObject[0];
	}

	public DatabaseObject[] getViews() throws SQLException {
		return new DatabaseObject[0];
	}

	public void switchDatabase(String databaseName) throws SQLException {
		// Only the stored name changes; nothing is sent to the repository.
		this.databaseName = databaseName;
	}

	public String getUserName() {
		// Goes through getSession, so once jdbcConnection is set its user is reported instead of
		// the one for the original session.
		return getSession().getUserName();
	}

	public int getObjectId(DatabaseObject objectDescriptor) {
		return objectDescriptor.getID();
	}

	public Connection getConnection() {
		// There is no JDBC connection to give out, so callers always get null.
		return null;
	}

	public int classifyException(SQLException exc) {
		return 0;
	}

	public void switchSession(DatabaseSession newSession, String databaseName) throws SQLException {
		// Replaces the inherited session, which getSession uses only while jdbcConnection is null.
		session = newSession;
		this.databaseName = databaseName;
	}
}
