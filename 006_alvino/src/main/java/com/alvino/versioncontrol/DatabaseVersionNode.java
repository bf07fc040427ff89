package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A database kept in a folder of version states, under its name.
 */
public class DatabaseVersionNode extends VCDatabaseObject {

	public DatabaseVersionNode(DatabaseAccessor accessor, String database, int vcId) {
		super(accessor, null, database);
		setVersionControlId(vcId);
	}

	public int getType() {
		return DATABASE;
	}

	public String getTypeDescription() {
		return "";
	}
}
