package com.alvino.ifxstudio.api.monitoring;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * A null from createAccessor means no connection, and a returned accessor becomes unusable once
 * the sentinel server disconnects.
 */
public interface SentinelServerRepositoryAccessor {
    /** returns the default performance repository */
    public final static int TYPE_PERFORMANCE_REPOSITORY = 0x01;
    
    /** returns the default Version Control repository */
    public final static int TYPE_VERSION_CONTROL_REPOSITORY = 0x02;
    
    /** returns the SQL Trace repository */
    public final static int TYPE_SQL_TRACE_REPOSITORY = 0x03;
    
    /**
     * creates a new instance of a database accessor for the
     * specified repository type. the database accessor is
     * not valid after the sentinel server has been disconnected.
     * @param how one of the TYPE_ constants
     * @return the new database accessor object, or null if no connection can be established
     */
    public DatabaseAccessor createAccessor(int how);
}
