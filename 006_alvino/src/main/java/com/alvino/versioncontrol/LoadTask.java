package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseSession;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A session with a version control repository. It keeps the version labels of the repository's
 * databases once read; execute opens it.
 */
public abstract class LoadTask extends DatabaseSession {

	private final Map versions = new HashMap();

	public abstract void execute() throws SQLException;

	public String getCachedVersion(int databaseId) {
		return (String) versions.get(new Integer(databaseId));
	}

	public void setCachedVersion(int databaseId, String name) {
		versions.put(new Integer(databaseId), name);
	}
}
