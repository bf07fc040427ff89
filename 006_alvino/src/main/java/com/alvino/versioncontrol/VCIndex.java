package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A database object of the kind DatabaseObject.TRIGGER, as kept in a state of the version control repository: its entry id and the
 * id of the state it was read from.
 */
public class VCIndex extends VCDatabaseObject {

	public VCIndex(DatabaseAccessor accessor, String owner, String name, int stateId, int id) {
		super(accessor, owner, name);
		setVersionControlId(id);
		putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(stateId));
	}

	public int getType() {
		return TRIGGER;
	}

	public int getID() {
		return getVersionControlId();
	}

	public String getTypeDescription() {
		return "";
	}
}
