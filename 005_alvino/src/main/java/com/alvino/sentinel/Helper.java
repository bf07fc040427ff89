package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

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

    public static Connection openConnection(String url) throws SQLException {
        throw new SQLException();
    }

    /** Closes the connection opened for url: none is ever opened. */
    public static void disconnect(String url) throws SQLException {
    }

    public static void disconnect(Connection value) {
        closeConnection(value);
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

    /** Opens the connection a request's handler works on: the agent gives none. */
    public static Connection prepare(Request request, boolean autoCommit) throws SQLException {
        return openConnection(request, autoCommit);
    }

    /** The URL the connection was opened with; empty when the driver cannot tell. */
    public static String describe(Connection value) {
        try {
            return value.getMetaData().getURL();
        } catch (SQLException e) {
            return "";
        }
    }

    /** The database the connection uses; empty when the driver cannot tell. */
    public static String nameOf(Connection value) {
        try {
            return value.getCatalog();
        } catch (SQLException e) {
            return "";
        }
    }

    /** The text with every occurrence of from replaced by to. */
    public static String replace(String text, String from, String to) {
        return text.replace(from, to);
    }

    /** Opens the connection a collector fetches with: the agent gives none. */
    public static Connection open(Request request) throws SQLException {
        return openConnection(request, true);
    }

    /** The agent's repository connection a collector writes to: the one set, if any. */
    public static Connection getConnection(AbstractCollector collector) throws SQLException {
        return createConnection();
    }

    /** The agent keeps no list of running collectors. */
    public static void register(AbstractCollector collector) {
    }

    public static void unregister(AbstractCollector collector) {
    }

    /** The name of the database product; empty when the driver cannot tell. */
    public static String getProductName(Connection value) {
        try {
            return value.getMetaData().getDatabaseProductName();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean contains(String text, String part) {
        return text != null && text.indexOf(part) >= 0;
    }

    /** The agent's probes of server features are not rebuilt: none is assumed. */
    public static boolean hasPageSupport(Connection value) {
        return false;
    }

    public static boolean hasRowLimit(Connection value) {
        return false;
    }

    /** The statement as the repository takes it. */
    public static String normalize(String sql) {
        return sql;
    }

    public static void execute(Statement statement, String sql) throws SQLException {
        statement.execute(sql);
    }
}
