package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * The node of a stored version state that stands for the history of its events. It is a leaf under the state, with the state's descriptor.
 */
public class HistoryNode extends VCDatabaseObject {

	public HistoryNode(DatabaseAccessor accessor, int vcId) {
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
