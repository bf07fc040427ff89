package com.alvino.versioncontrol;

/**
 * The session with an archive of version states kept on a Sentinel server, opened for a user on
 * one of its databases.
 */
public class ArchiveSession extends ConnectionTask {

	private final String database;

	private final String user;

	public ArchiveSession(String database, String user, String serverName, String password) {
		super(serverName);
		this.database = database;
		this.user = user;
	}

	public String getCurrentDatabase() {
		return database;
	}

	public String getUserName() {
		return user;
	}
}
