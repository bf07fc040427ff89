package com.alvino.versioncontrol;

import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

/**
 * A node that stands for another version control object, whose server it reports.
 */
public abstract class VCObjectReference extends VCDatabaseObject {

	public VCObjectReference(VCDatabaseObject target) {
		super(target.getAccessor(), target.getOwner(), target.getName());
	}

	public abstract VCDatabaseObject getTarget();
}
