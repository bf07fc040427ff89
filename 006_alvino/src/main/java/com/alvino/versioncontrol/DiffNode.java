package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for its differences to the live database.
 */
public class DiffNode extends StateLeafNode {

	public DiffNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
