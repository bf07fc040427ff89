/*
 * Wraps a JDBC connection taken from Helper and retries a failed execute or prepare once, after a
 * 200 ms pause and a call to reconnect. The static retryCount and DbObject.stateCounter choose the
 * path reconnect takes. While retryCount is zero and Helper allows reconnection, reconnect clears
 * the shared connection and sessions and returns without reopening. The constructor opens at once,
 * so creating an instance can throw SQLException.
 */
package com.alvino.sentinel.performance.repository;

import com.alvino.sentinel.Helper;
import com.alvino.sentinel.SessionHelper;
import com.alvino.sentinel.dbaccess.DbObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class ResilientConnectionRepository {

    Connection connection;

    /**
     * Shared by all instances; execute increments it after any call that finishes while
     * DbObject.stateCounter is nonzero, and reconnect reads it to pick its branch.
     */
    public static int retryCount = 0;

    private static String message;
    Statement statement;

    // XOR-decodes the error message
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }


    public ResilientConnectionRepository() throws SQLException {
        open();
    }

    /**
     * Replaces both the connection and the cached statement; the previous objects are not closed
     * here.
     */
    protected void open() throws SQLException {
        connection = Helper.createConnection();
        statement = connection.createStatement();
    }


    /**
     * The second attempt uses a fresh statement on whatever connection reconnect leaves in place;
     * if that attempt fails too, its SQLException reaches the caller.
     */
    public void execute(String sql) throws SQLException {
        try {
            connection.createStatement().execute(sql);
        } catch (SQLException e) {
            try {
                Thread.sleep(200);
            } catch (Exception e2) {
            }
            try {
                reconnect();
            } catch (Exception e2) {
                // Only the message of the reconnect failure is passed on, not the exception
                // itself.
                throw new SQLException(e2.getMessage());
            }
            connection.createStatement().execute(sql);
        }

        // This runs whether the first attempt succeeded or the retry did.
        if (DbObject.stateCounter != 0) {

            retryCount++;
        }


    }

    public PreparedStatement prepare(String sql) throws SQLException {
        try {
            return getConnection().prepareStatement(sql);
        } catch (SQLException e) {
            try {
                Thread.sleep(200);
            } catch (Exception e2) {
            }
            reconnect();
            return getConnection().prepareStatement(sql);
        }
    }


    /**
     * Takes retryCount before calling Helper. With count 0 and reconnection allowed, it resets the
     * shared state and returns. With count 0 and not allowed, it tries Helper.reconnect and
     * reopens if that returns true, otherwise throws. With any other count, for example 3, retry
     * stays false and it throws without reopening.
     */
    public void reconnect() throws SQLException {

        int processCount = retryCount;

        Helper.prepareConnection(connection);
        boolean retry = Helper.reconnectAllowed;

        if (processCount == 0 && retry) {
            Helper.setConnection(null);
            SessionHelper.closeAll(null, true);
            return;
        }

        retry = false;
        if (processCount == 0) {
            retry = Helper.reconnect();
            if (!retry) {
                throw new SQLException(message);
            }
        }
        if (!retry) {
            throw new SQLException(message);
        }
        connection = null;
        open();
        if (processCount != 0)
            DbObject.stateCounter++;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Statement getStatement() {
        return statement;
    }

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    /**
     * Closes only the statement cached by open, not the statements that execute creates.
     */
    public void closeStatement() throws SQLException {
        getStatement().close();
    }


}
