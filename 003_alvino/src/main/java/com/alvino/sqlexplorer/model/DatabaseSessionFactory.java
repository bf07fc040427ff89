/*
 * Picks the session implementation. With useSentinel it first reads the first registered sentinel
 * server and returns a SentinelDatabaseSession; otherwise it returns a DirectDatabaseSession. Both
 * wrap the given accessor.
 */
package com.alvino.sqlexplorer.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;

public class DatabaseSessionFactory {

    public static DatabaseSession2 createSession(DatabaseAccessor accessor, boolean useSentinel) {
        if (useSentinel) {
            // fails when no sentinel server is registered
            SentinelServer server = SentinelManager.getSentinelServerList()[0];

            return new SentinelDatabaseSession(accessor);
        } else {
            return new DirectDatabaseSession(accessor);
        }
    }
}
