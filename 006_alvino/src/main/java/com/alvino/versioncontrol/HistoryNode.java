package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for the history of its events.
 */
public class HistoryNode extends StateLeafNode {

	public HistoryNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
