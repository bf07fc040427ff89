package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the store base of the Sentinel agent (the agent is a server that commands other
 * machines and is not rebuilt here). It keeps the connection, the request and the handler a store's
 * processing goes through, and the entries of each key; it loads no entries and processes nothing.
 */
public class BaseStore {
    protected static final Map mappings = new HashMap();

    protected final Map db = new HashMap();
    protected Object handler;
    protected String label;
    protected boolean useAlternate;
    private final Context context;
    private final Connection connection;
    private final Request request;

    public BaseStore(Context context, Connection connection, Request request) {
        this.context = context;
        this.connection = connection;
        this.request = request;
    }

    protected void setHandler(Object handler) {
        this.handler = handler;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getStoreName() {
        return label;
    }

    public String getKind() {
        return "";
    }

    public String getText() {
        return "";
    }

    /** The entries under a key, or null. */
    public Vector getEntries(String key) {
        return (Vector) db.get(key);
    }

    public void process() throws SQLException {
    }
}
