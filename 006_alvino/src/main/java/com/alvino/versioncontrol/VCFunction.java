package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A database object of the kind DatabaseObject.DATATYPE, as kept in a state of the version control repository: its entry id and the
 * id of the state it was read from.
 */
public class VCFunction extends VCDatabaseObject {
	/** The name of the routine's source. */
	String sourceName;

	public VCFunction(DatabaseAccessor accessor, String owner, String name, String sourceName, int stateId, int id) {
		super(accessor, owner, name);
		this.sourceName = sourceName;
		setVersionControlId(id);
		putProperty(PROPERTY_VC_SNAPSHOT_ID, String.valueOf(stateId));
	}

	public int getType() {
		return DATATYPE;
	}

	public int getID() {
		return getVersionControlId();
	}

	public String getTypeDescription() {
		return "";
	}
}
