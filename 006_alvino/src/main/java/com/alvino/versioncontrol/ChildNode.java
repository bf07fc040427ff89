package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * The node of a stored version state that stands for the further databases of a state taken of several. It is a leaf under the state, with the state's descriptor.
 */
public class ChildNode extends VCDatabaseObject {

	public ChildNode(DatabaseAccessor accessor, int vcId) {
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
