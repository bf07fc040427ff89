package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that tells what it is: its label, time and origin.
 */
public class InfoNode extends StateLeafNode {

	public InfoNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
