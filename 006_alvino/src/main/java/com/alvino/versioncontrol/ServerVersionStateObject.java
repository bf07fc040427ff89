package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A stored version state of a whole server rather than of one database.
 */
public class ServerVersionStateObject extends VersionStateObject {

	public ServerVersionStateObject(DatabaseAccessor accessor, int vcId, long time) {
		super(accessor, vcId, time);
	}

	public int getType() {
		return SERVER;
	}
}
