package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for the server settings recorded with it.
 */
public class ServerNode extends StateLeafNode {

	public ServerNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
