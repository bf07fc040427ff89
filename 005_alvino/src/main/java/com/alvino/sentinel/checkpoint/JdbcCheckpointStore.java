/*
 * Loads checkpoint rows through JDBC into the inherited entry list, in either a connected or an
 * offline mode chosen from an application setting at construction. In connected mode attach
 * obtains a connection and prepares the query once. In offline mode each loadCheckpoints call
 * acquires a connection, prepares the query through open, runs it and releases the connection.
 * Each query starts at lastTimestamp, so successive loads continue from the last row read. Encoded
 * string constants are unmasked by decodeString when the class loads.
 */
package com.alvino.sentinel.checkpoint;

import com.alvino.sentinel.AbstractRecordStore;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.Session;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.ConnectionPool;
import com.alvino.sentinel.AppContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public class JdbcCheckpointStore extends AbstractRecordStore {

    public JdbcCheckpointStore(Session r, SecureProperties parent, Connection cn)
            throws Exception {
        super(r, parent, cn);

        // Offline mode is set only when the setting is present and, lower-cased, equals
        // strings[0].
        if (!ConfigMap.isEmpty(AppContext.getInstance().settings
                .get(configKey))) {
            if (((String) AppContext.getInstance().settings.get(configKey)).
                    toLowerCase().equals(strings[0])) {
                offlineMode = true;
            }
        }
        setConnection(cn);
        if (offlineMode) {
            // in offline mode the connection is only borrowed while loading
            ConnectionPool.release(getConnection());
        }
    }

    @Override
    public void open(String ds) throws SQLException {
        // In offline mode a non-empty name returns before anything is prepared. loadCheckpoints
        // passes an empty name, so an offline load still reaches super.open and prepares the
        // statement.
        if (offlineMode && !ds.equals("")) {
            return;
        } else {
            super.open(ds);
        }
        statement = getConnection().prepareStatement(querySql);
    }

    @Override
    public void release(String ds) throws SQLException {
        // Disconnects first, then closes the statement; a failure while closing is printed and not
        // rethrown.
        super.disconnect(ds);

        try {
            if (statement != null) {
                statement.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    PreparedStatement statement = null;
    static final String querySql = decodeString(toXorChars(""));
    static final String[] strings
            = new String[]{
                decodeString(toXorChars("")), decodeString(toXorChars(""))
            };

    @Override
    public void loadCheckpoints() throws SQLException {
        if (offlineMode) {
            setConnection(ConnectionPool.acquire(config, true));

            open("");
        }
        // On the first load the start time comes from getStartTimestamp or the current time; later
        // loads reuse the last row's time.
        Timestamp ts = resolveStartTime();
        statement.setTimestamp(1, ts);
        ResultSet result = statement.executeQuery();

        Vector list = new Vector(10);

        try {
            while (result.next()) {
                // Only columns 4, 5 and 9 feed the entry; the others are read and dropped.
                result.getString(1);
                result.getString(2);
                result.getString(3);
                String type = result.getString(4);
                Timestamp checkpointTime = result.getTimestamp(5);
                result.getString(6);
                result.getString(7);
                result.getString(8);
                String energyText = result.getString(9);
                result.getString(10);
                result.getString(11);

                // Stores the time before the offset is removed, so the next query resumes from
                // this row in the database's own time.
                this.lastTimestamp = checkpointTime;
                // The text is parsed and then truncated by intValue, so "12.7" yields 12; text
                // that is not a number throws out of the loop.
                Double energy = Double.valueOf(energyText);
                if (this.timeOffset != 0) {

                    // Shifts back by timeOffset milliseconds: with 3600000 a row at 12:00 becomes
                    // an entry at 11:00, the reverse of the shift in resolveStartTime.
                    checkpointTime = new Timestamp(checkpointTime.getTime() - this.timeOffset);
                }
                CheckpointEntry e = new CheckpointEntry(
                        checkpointTime, type, energy.intValue());

                list.add(e);
            }
          
            if (list.size() > 0) {
                lastEntry = (CheckpointEntry) list.get(list.size() - 1);
            }
        } finally {
            try {
                result.close();
                // Offline loads close the statement and return the connection here, so the next
                // load prepares afresh.
                if (offlineMode) {
                    try {
                        statement.close();
                    } catch (Exception ignore) {
                    }
                    ConnectionPool.release(getConnection());
                }
            } catch (Exception ignore) {
            }
        }

        if (list != null) {

            if (list.size() > 0) {
                // The batch and entryCount change together under entriesLock.
                synchronized (entriesLock) {
                    entries.addAll(list);
                    entryCount += list.size();
                }
            }
        }

        processEntries();
    }

    private Timestamp resolveStartTime() {
        if (lastTimestamp == null) {
            long currentMillis = System.currentTimeMillis();
            Timestamp timestamp = new Timestamp(currentMillis);

            Timestamp nt = getStartTimestamp();
            if (nt != null) {
                timestamp = nt;
            }

            // Adding the offset turns a local start into database time, so 11:00 with 3600000
            // becomes 12:00.
            if (timeOffset != 0) {
                timestamp = new Timestamp(timestamp.getTime() + timeOffset);
            }

            if (nt != null) {
                lastTimestamp = timestamp;
            } else {
                lastTimestamp = timestamp;
            }
        }
        return lastTimestamp;
    }
    private Timestamp lastTimestamp;
    private boolean active = true;
    protected boolean offlineMode = false;
    protected static String configKey = decodeString(toXorChars(""));

    @Override
    protected void onInit() throws SQLException {
    }

    @Override
    protected Session createHandler() throws Exception {
        return null;
    }

    @Override
    public void attach(SecureProperties config, int count, int h, int offset, String name)
            throws SQLException {
        try {
            // config is stored before the offline check because offline loads use it to acquire
            // their connection.
            this.config = config;
            if (offlineMode) {
                return;
            }
            setConnection(ConnectionPool.connectionFor(config));

            statement = getConnection().prepareStatement(querySql);
        } catch (Exception e) {
            // Any failure is rethrown as an SQLException whose vendor code depends on whether any
            // entries were already counted.
            throw new SQLException(e.getMessage(), "",
                    entryCount > 0L ? -5718169 : -5718168);
        }
    }

    @Override
    public String getKind() {
        return strings[1];
    }

    // Prepares an encoded literal; a single-character literal is pre-masked.
    private static char[] toXorChars(String s) {
        char[] r = s.toCharArray();
        int length;
        if (r.length == 0) {
            return r;
        }
        // Literals of two or more characters are returned untouched; only a one-character literal
        // is XORed with 30 before decoding.
        do {
            length = r.length;
            if (length >= 2) {
                return r;
            }
        } while (length == 0);
        r[0] ^= 30;
        return r;
    }

    // Removes the five-value XOR mask from an encoded literal.
    private static String decodeString(char[] ca) {
        int p = 0;
        char[] r = ca;
        int q = ca.length;
        while (q > p) {
            // The mask cycles by index modulo 5 through 77, 126, 62, 30 and 42, so index 7 gives 7
            // % 5 = 2 and mask 62. The passed array is changed in place.
            r[p] ^= p % 5 != 0 ? (p % 5 != 1 ? (p % 5 != 2 ? (p % 5 != 3 ? 30 : 42) : 62) : 126) : 77;

            p++;
        }
        return new String(r).intern();
    }

} // JdbcCheckpointStore
