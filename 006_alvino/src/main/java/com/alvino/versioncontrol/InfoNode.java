package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * The node of a stored version state that tells what it is: its label, time and origin. It is a leaf under the state, with the state's descriptor.
 */
public class InfoNode extends VCDatabaseObject {

	public InfoNode(DatabaseAccessor accessor, int vcId) {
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
