package com.alvino.ifxstudio.api.db;

/**
 * Listener for receiving DatabaseEvents.
 */

public interface DatabaseListener {
    /**
     * A database event has occurred, see {@link DatabaseEvent} for possible
     * values.
     */
    void databaseEventFired(DatabaseEvent event);
}
