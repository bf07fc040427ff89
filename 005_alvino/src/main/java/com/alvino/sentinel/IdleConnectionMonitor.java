/*
 * Wraps a JDBC connection and schedules an IdleCloseTask on its own Timer to run once after 300000
 * ms. The static closeConnection lets that task close the connection and mark the monitor closed.
 */
package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public class IdleConnectionMonitor {

    Connection connection;

    Timer timer;

    boolean closed;

    TimerTask idleTask;

    public IdleConnectionMonitor(Connection connection) {
        this.connection = null;
        timer = new Timer();
        closed = false;
        idleTask = new IdleCloseTask(this);
        this.connection = connection;
        timer.schedule(idleTask, 300000L);
    }

    /**
     * A SQLException from close is printed and swallowed, and the monitor is still marked closed.
     */
    private void closeConnection() {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setClosed(true);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean value) {
        closed = value;
    }

    static void closeConnection(IdleConnectionMonitor monitor) {
        monitor.closeConnection();
    }
}
