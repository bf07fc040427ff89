package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.versioncontrol.VCStateDescriptor;

import java.sql.Timestamp;

/**
 * Makes the descriptor of a state from a row of the repository: when it was taken, the host,
 * server and database it was taken from, its label, the Sentinel build that recorded it and the
 * user who took it (not kept by the descriptor).
 */
class StateDescriptorFactory {

	static VCStateDescriptor create(Timestamp time, String host, String server, String database, String label,
			String build, String user, DatabaseAccessor accessor) {
		int sentinelBuild = 0;
		try {
			sentinelBuild = Integer.parseInt(build.trim());
		}
		catch (Exception notANumber) {
			// no build recorded
		}
		return new VCStateDescriptor(time, host, server, database, label, sentinelBuild);
	}
}
