package com.alvino.tty;

import java.io.IOException;

/**
 * A view of a terminal session inside its host document: it knows the host
 * it reports to and the name its settings are kept under.
 */
public abstract class TerminalBase {

    public static boolean enabled = false;

    protected TerminalHost connection;
    protected String name;

    protected TerminalBase(TerminalHost host, String id) {
        this.connection = host;
        this.name = id;
    }

    /** Asks the host to connect the session; the views answer the event. */
    public void connect() throws IOException {
        connection.notify(103, null);
    }
}
