package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the connection helper of the Sentinel agent, a server that commands other machines
 * and is not rebuilt here. It has no agent repository or agent connections to give: opening one
 * fails with an SQLException, as when the agent cannot be reached; it closes what it is handed.
 */
public class Helper {

    public static boolean reconnectAllowed;

    private static Connection connection;

    public static Connection createConnection() throws SQLException {
        if (connection == null) {
            throw new SQLException();
        }
        return connection;
    }

    public static Connection openConnection(Request request, boolean autoCommit) throws SQLException {
        throw new SQLException();
    }

    public static void setConnection(Connection value) {
        connection = value;
    }

    public static void prepareConnection(Connection value) {
        closeConnection(value);
    }

    public static boolean reconnect() {
        return false;
    }

    public static void closeConnection(Connection value) {
        try {
            if (value != null) {
                value.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
