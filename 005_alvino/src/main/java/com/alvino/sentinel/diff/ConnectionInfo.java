/*
 * Bundles a database connection, a name and a row count with the RowSource that owns them.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.dbaccess.DbConnection2;

class ConnectionInfo {
    DbConnection2 connection;
    String name;
    int rowCount;
    private final RowSource owner;

    ConnectionInfo(RowSource owner) {
        this.owner = owner;
    }
}
