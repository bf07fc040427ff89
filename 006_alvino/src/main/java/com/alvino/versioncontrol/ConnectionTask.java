/*
 * Binds a session to a Sentinel server through its connection id. execute creates a
 * VersionControlConnection accessor and has it connect. Liveness is read from the connection that
 * Messages keeps under that id. The transaction, database-switch and disconnect calls do nothing,
 * and getAutoCommit always reports true.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.monitor.Messages;

import java.sql.SQLData;
import java.sql.SQLException;

/**
 * The session with the version control repository of a Sentinel server, named by the server's id.
 * Its accessors send their statements to the server.
 */
public class ConnectionTask extends LoadTask {

	/**
	 * Serves as the server name, the description and the key for looking up the connection in
	 * Messages.
	 */
	private final String connectionId;

	public ConnectionTask(String connectionId) {
		this.connectionId = connectionId;
	}

	/** Connects to the server. */
	public void execute() throws SQLException {
		((VersionControlConnection) createAccessor()).ensureConnected();
	}

	public DatabaseDriver getDriver() {
		return null;
	}

	public String getServerName() {
		return connectionId;
	}

	public String getServerVersion() {
		return "";
	}

	public DatabaseObject createDatabaseObject(int type, String name) {
		return null;
	}

	public DatabaseObject findDatabaseObject(int type, String name) {
		return null;
	}

	public DatabaseAccessor createAccessor() {
		// Each call returns a new accessor bound to this session.
		return new VersionControlConnection(this);
	}

	public DatabaseAccessor createAccessor(String databaseName) throws SQLException {
		// The database name is ignored, so every accessor reaches the same repository.
		return createAccessor();
	}

	public String getCurrentDatabase() {
		return "";
	}

	/**
	 * Does nothing, so the session's current database never changes.
	 */
	public void switchDatabase(String newDatabase) throws SQLException {
	}

	public boolean isConnected() {
		// Asks the connection registered under connectionId; isAlive gives the same answer.
		return Messages.getConnection(connectionId).isConnected();
	}

	public boolean isAlive() {
		return isConnected();
	}

	public void disconnect() throws SQLException {
	}

	public void setTransactionIsolation(int level) throws SQLException {
	}

	public int getTransactionIsolation() throws SQLException {
		return 0;
	}

	public void setAutoCommit(boolean mode) throws SQLException {
	}

	public boolean getAutoCommit() throws SQLException {
		return true;
	}

	public String getDescription() {
		return connectionId;
	}

	public String convertDataToString(SQLData data) throws FunctionNotSupportedException, SQLException {
		throw new FunctionNotSupportedException();
	}
}
