package com.alvino.sentinel;

import com.alvino.sentinel.checkpoint.CheckpointEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Stand-in for the base of the Sentinel agent's record stores (the agent is a server that commands
 * other machines and is not rebuilt here). It keeps the session, the configuration, the connection
 * and the entries a store loads; it processes none of them and sets no start time or time offset.
 */
public abstract class AbstractRecordStore {

    protected final Session session;
    protected SecureProperties config;
    protected long timeOffset;
    protected final Object entriesLock = new Object();
    protected final Vector entries = new Vector();
    protected long entryCount;
    protected CheckpointEntry lastEntry;
    private Connection connection;

    protected AbstractRecordStore(Session session, SecureProperties config, Connection connection)
            throws Exception {
        this.session = session;
        this.config = config;
        this.connection = connection;
        onInit();
    }

    protected abstract void onInit() throws SQLException;

    protected abstract Session createHandler() throws Exception;

    public abstract void loadCheckpoints() throws SQLException;

    public abstract void attach(SecureProperties config, int count, int h, int offset, String name)
            throws SQLException;

    public abstract String getKind();

    public Connection getConnection() {
        return connection;
    }

    protected void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void open(String ds) throws SQLException {
    }

    public void release(String ds) throws SQLException {
        disconnect(ds);
    }

    protected void disconnect(String ds) throws SQLException {
        ConnectionPool.release(connection);
        connection = null;
    }

    protected Timestamp getStartTimestamp() {
        return null;
    }

    protected void processEntries() {
    }
}
