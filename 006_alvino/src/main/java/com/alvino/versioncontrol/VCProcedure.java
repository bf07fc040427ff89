package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A stored procedure, as kept in a state of the version control repository: its entry id and the
 * id of the state it was read from.
 */
public class VCProcedure extends VCDatabaseObject {
	/** The kind of routine. */
	String udrType;

	public VCProcedure(DatabaseAccessor accessor, String owner, String name, String udrType, int stateId, int id) {
		super(accessor, owner, name);
		this.udrType = udrType;
		setVersionControlId(id);
		putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(stateId));
	}

	public int getType() {
		return PROCEDURE;
	}

	public int getID() {
		return getVersionControlId();
	}

	public String getTypeDescription() {
		return "";
	}
}
