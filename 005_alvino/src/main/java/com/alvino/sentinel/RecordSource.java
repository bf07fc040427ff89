package com.alvino.sentinel;

/**
 * The records a handler fills: read again after the handler rebuilt them.
 */
interface RecordSource {
    void refresh() throws java.sql.SQLException;
}
