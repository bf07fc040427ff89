/*
 * Stands in for a database accessor that runs nothing and only carries a session id and a parent
 * ListEntry for the monitor. Most operations throw one shared UnsupportedOperationException built
 * when the class loads. The string overload of executeImmediate, commit and rollback do nothing,
 * and the string overload of executeResults returns null. The constructor adds one to
 * MonitorState.counter only when the static enabled flag is set at that moment.
 */
package com.alvino.monitor.repositoryaccess;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseListener;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.monitor.ListEntry;
import com.alvino.monitor.MonitorState;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseAccessorStub implements DatabaseAccessor {
	
	/**
	 * Static switch, false until set elsewhere; it is read only in the constructor, so changing it
	 * later does not affect stubs already built.
	 */
	public static boolean enabled;
	/**
	 * One instance is thrown by every unsupported method, so its stack trace records class loading
	 * rather than the caller; it is unchecked, so a catch for SQLException will not stop it.
	 */
	private static final UnsupportedOperationException unsupportedException;
	/**
	 * Holds the decoded message text used for the shared exception.
	 */
	private static String encodedStrings;
	private int sessionId;
	static {
		// the message text is XOR-decoded with a five-byte rolling key
		char[] chars = "".toCharArray();
		char brand;
		for (int i = 0; i < chars.length; i++) {
			brand = chars[i];
			switch ((i % 5)) {
			case 0:	brand ^= 0x1a;	break;
			case 1:	brand ^= 0x28;	break;
			case 2:	brand ^= 0x3d;	break;
			case 3:	brand ^= 0x76;	break;
			default:	brand ^= 0x71;
			}
			chars[i] = brand;
		}
		encodedStrings = new String(chars).intern();
		// Must run after the decoding loop so the exception gets the finished text as its message.
		unsupportedException = new UnsupportedOperationException(encodedStrings);
	}
	public DatabaseAccessorStub(ListEntry parent, int sessionId) {
		// Evaluates to the same value as enabled; it is read before the setters run.
		boolean enabler = enabled ? ! false : false;
		setSessionId(sessionId);
		setParent(parent);
		// Counts stubs created while the flag is on; the update has no synchronization.
		if (enabler)	MonitorState.counter++;
	}
	
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public ParsedStatement prepare(String sql) throws SQLException {
		throw unsupportedException;
	}
	public ParsedStatement[] splitBatch(String batch) {
		throw unsupportedException;
	}
	/**
	 * Accepts any SQL and returns without doing anything, so callers get no error and no effect.
	 */
	public void executeImmediate(String sql) throws SQLException {
	}
	public void executeImmediate(ParsedStatement statement) throws SQLException {
		throw unsupportedException;
	}
	/**
	 * Callers must handle a null result instead of an empty ResultSet.
	 */
	public ResultSet executeResults(String sql) throws SQLException {
		return null;
	}
	public ResultSet executeResults(ParsedStatement statement) throws SQLException {
		throw unsupportedException;
	}
	/**
	 * Commit and rollback are both no-ops, so there is no transaction state to keep consistent.
	 */
	public void commit() throws SQLException {
	}
	public void rollback() throws SQLException {
	}
	public String[] getDatabases() throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject synthesizeObject(int type, String catalog, String schema, String name) throws IllegalArgumentException {
		throw unsupportedException;
	}
	public DatabaseObject findTable(String catalog, String schema, String name) throws IllegalArgumentException {
		throw unsupportedException;
	}
	public TETableMetaData getTableMetaData(DatabaseObject forTable) throws SQLException, FunctionNotSupportedException {
		throw unsupportedException;
	}
	public TETableMetaData[] getTablesMetaData(DatabaseObject[] tables) throws SQLException, FunctionNotSupportedException {
		throw unsupportedException;
	}
	public DatabaseObject[] getTables() throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject[] getTables(boolean catalogQualified) throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject[] getProcedures() throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject[] getTriggers() throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject[] getTriggers(DatabaseObject table) throws SQLException {
		throw unsupportedException;
	}
	public DatabaseObject[] getViews() throws SQLException {
		throw unsupportedException;
	}
	public void switchDatabase(String database) throws SQLException {
		throw unsupportedException;
	}
	public String getUserName() {
		throw unsupportedException;
	}
	public int getObjectId(DatabaseObject obj) {
		throw unsupportedException;
	}
	public Connection getConnection() {
		throw unsupportedException;
	}
	public boolean canIgnoreException(SQLException e) {
		throw unsupportedException;
	}
	public int classifyException(SQLException e) {
		throw unsupportedException;
	}
	public DatabaseSession getSession() {
		throw unsupportedException;
	}
	public DatabaseDriver getDriver() {
		throw unsupportedException;
	}
	public String getDatabase() {
		throw unsupportedException;
	}
	public void switchSession(DatabaseSession session, String catalog) throws SQLException {
		throw unsupportedException;
	}
	public void addDatabaseListener(DatabaseListener listener) {
		throw unsupportedException;
	}
	public void removeDatabaseListener(DatabaseListener listener) {
		throw unsupportedException;
	}
	/**
	 * Package-private and set by the constructor through setParent; it may be null if a null
	 * parent was passed.
	 */
	ListEntry parent;
	public ListEntry getParent() {
		return parent;
	}
	public void setParent(ListEntry parent) {
		this.parent = parent;
	}
}
