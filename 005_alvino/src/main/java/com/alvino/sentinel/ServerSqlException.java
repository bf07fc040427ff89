/*
 * SQLException with the given reason, an empty SQL state and error code -908, tied to its
 * ServerConnection.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

class ServerSqlException extends SQLException {

    private final ServerConnection owner;

    public ServerSqlException(ServerConnection owner, String reason) {
        super(reason, "", -908);
        this.owner = owner;
    }
}
