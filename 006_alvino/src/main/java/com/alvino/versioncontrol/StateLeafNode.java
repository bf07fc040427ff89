package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A leaf under a stored version state, with the state's descriptor: the body its child nodes share.
 */
public abstract class StateLeafNode extends VCDatabaseObject {

	protected StateLeafNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, null, null);
		setVersionControlId(vcId);
	}

	public String getCaption() {
		return "";
	}

	public String getTypeDescription() {
		return "";
	}
}
