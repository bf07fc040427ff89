package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * The node of a stored version state that stands for the server settings recorded with it. It is a leaf under the state, with the state's descriptor.
 */
public class ServerNode extends VCDatabaseObject {

	public ServerNode(DatabaseAccessor accessor, int vcId) {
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
