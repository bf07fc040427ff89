package com.alvino.shell;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;

/**
 * The shell session that {@code ShutdownTask} and {@code monitor.DisconnectTask} use:
 * its switch, its ready flag, its connection, query and output, reached through these accessors. It
 * stands nowhere and nothing creates it; what its property setting, disconnect and events do is shown
 * nowhere.
 */
public abstract class Flags {

    public static boolean controlFlag;

    private boolean ready;
    private Connection connection;
    private Object query;
    private OutputStream output;

    public abstract void setProperty(String name, Object value);

    public abstract void disconnect();

    abstract void postEvent(int event);

    static void setReady(Flags flags, boolean ready) {
        flags.ready = ready;
    }

    static Connection getConnection(Flags flags) {
        return flags.connection;
    }

    static void setConnection(Flags flags, Connection connection) {
        flags.connection = connection;
    }

    static Object getQuery(Flags flags) {
        return flags.query;
    }

    static OutputStream getOutput(Flags flags) {
        return flags.output;
    }

    /** Writes out what the output holds. */
    static void flushOutput(OutputStream output) {
        try {
            output.flush();
        } catch (IOException e) {
        }
    }
}
