package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A table, as kept in a state of the version control repository: its entry id and the
 * id of the state it was read from.
 */
public class VCTable extends VCDatabaseObject {
	/** The fragment of the table the state holds, 0 for all. */
	int fragmentId;

	public VCTable(DatabaseAccessor accessor, String owner, String name, int stateId, int fragmentId, int id) {
		super(accessor, owner, name);
		this.fragmentId = fragmentId;
		setVersionControlId(id);
		putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(stateId));
	}

	public int getType() {
		return TABLE;
	}

	public int getID() {
		return getVersionControlId();
	}

	public String getTypeDescription() {
		return "";
	}
}
