package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * The node of a stored version state that stands for its properties.
 */
public class PropertiesNode extends StateLeafNode {

	public PropertiesNode(DatabaseAccessor accessor, int vcId) {
		super(accessor, vcId);
	}
}
