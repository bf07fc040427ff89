package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A database of an archive of version states, opened by a user.
 */
public class ArchiveDatabase extends VCDatabaseObject {

	public ArchiveDatabase(String user, String database, DatabaseAccessor accessor) {
		super(accessor, user, database);
	}

	public int getType() {
		return DATABASE;
	}

	public String getTypeDescription() {
		return "";
	}
}
