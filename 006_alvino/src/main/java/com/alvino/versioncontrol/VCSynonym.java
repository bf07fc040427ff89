package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A database object of the kind DatabaseObject.SEQUENCE, as kept in a state of the version control repository: its entry id and the
 * id of the state it was read from.
 */
public class VCSynonym extends VCDatabaseObject {

	public VCSynonym(DatabaseAccessor accessor, String owner, String name, int stateId, int id) {
		super(accessor, owner, name);
		setVersionControlId(id);
		putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(stateId));
	}

	public int getType() {
		return SEQUENCE;
	}

	public int getID() {
		return getVersionControlId();
	}

	public String getTypeDescription() {
		return "";
	}
}
