package com.alvino.sqlexplorer.model;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A session on a server that a Sentinel server watches: the database is
 * asked as directly, and the Sentinel's reports are offered beside it.
 */
public class SentinelDatabaseSession extends DirectDatabaseSession {

    public SentinelDatabaseSession(DatabaseAccessor accessor) {
        super(accessor);
    }

    public boolean supportsFeature(int feature) {
        return feature == SessionFeatures.REPORTS;
    }
}
