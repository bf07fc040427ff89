package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Stand-in for the Sentinel agent's pool of connections to the servers it monitors (the agent is a
 * server that commands other machines and is not rebuilt here). It opens no connection: asking for
 * one fails with an SQLException, as when the server cannot be reached; it closes what it is handed.
 * No date is set for the agent, so its callers take this machine's time.
 */
public class ConnectionPool {

    public static Date currentDate;

    public static Connection connectionFor(SecureProperties config) throws SQLException {
        throw new SQLException();
    }

    public static Connection acquire(SecureProperties config, boolean exclusive) throws SQLException {
        throw new SQLException();
    }

    public static void release(Connection connection) {
        Helper.disconnect(connection);
    }
}
