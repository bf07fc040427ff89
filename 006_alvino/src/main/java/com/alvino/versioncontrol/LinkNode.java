package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for the states it is linked to.
 */
public class LinkNode extends StateLeafNode {

	public LinkNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
