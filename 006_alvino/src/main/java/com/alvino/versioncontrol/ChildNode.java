package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for the further databases of a state taken of several.
 */
public class ChildNode extends StateLeafNode {

	public ChildNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
