package com.alvino.sentinel;

import com.alvino.sentinel.checkpoint.CheckpointEntry;
import com.alvino.sentinel.performance.repository.ResilientConnectionRepository;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class CheckpointCache {

    public static final String tableName = decodeString(decodeChars(""));

    private static CheckpointCache instance;

    protected ResilientConnectionRepository repository;

    protected Map checkpoints = new HashMap();

    // Column names read from the select result
    private static String[] lookups = { decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")) };
    // Database statements to fetch and store checkpoints in a database.
    public static String

    selectSql = decodeString(decodeChars("")),

    insertSql = decodeString(decodeChars("")),

    updateSql = decodeString(decodeChars(""));

    public static synchronized CheckpointCache getInstance() throws SQLException {
        if (instance == null) {
            instance = new CheckpointCache();
            instance.load();
        }

        return instance;
    }

    /**
     * Hiding the constructor, because we only should create one instance of
     * this.
     */
    private CheckpointCache(){

    }

    public void reload() throws SQLException {

        checkpoints.clear();
        load();

    }

    /**
     * Loads all persisted values from a database via JDBC.
     *
     * @throws SQLException
     */
    public void load() throws SQLException {
        setRepository(new ResilientConnectionRepository());

        PreparedStatement stmt = null;
        ResultSet rs = null;
        java.util.Date date = null;
        CacheKey tblKey = null;
        CheckpointEntry checkpoint = null;

        try {
            stmt = repository.prepare(selectSql);
            rs = stmt.executeQuery();
            while (rs.next()) {

                String table = rs.getString(lookups[2]);
                String id = rs.getString(lookups[1]);

                date = rs.getTimestamp(lookups[0]);

                tblKey = newKey(table, id);

                checkpoint = newCheckpoint(date);

                CheckpointCache.this.checkpoints.put(tblKey, checkpoint);
            }

        } finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
    }

    private CheckpointEntry newCheckpoint(java.util.Date date) {
        return new DatedCheckpoint(this, date);
    }

    /**
     * Retrieves an instance of Checkpint if it exists, otherwise null.
     *
     * @param table
     *            The table key for a given checkpoint
     * @param key
     *            The id key for a given checkpoint
     * @return An instance of Checkpoint if it exists, otherwise null.
     */
    public CheckpointEntry get(String table, String key) {

        return (CheckpointEntry) checkpoints.get(newKey(table, key));
    }

    /**
     * Stores a checkpoint value into the checkpoint cache.
     *
     * @param table
     *            The table key for a given checkpoint
     * @param key
     *            The id key for a given checkpoint
     * @param checkpoint
     *            The checkpoint to store
     * @throws SQLException
     */
    public void put(String table, String key, CheckpointEntry checkpoint) throws SQLException {
        CacheKey tblKey = newKey(table, key);
        CheckpointEntry existingCheckpoint = (CheckpointEntry) this.checkpoints.get(tblKey);

        this.checkpoints.put(tblKey, checkpoint);

        if (existingCheckpoint == null) {
            insert(table, key, checkpoint);
        } else {
            update(table, key, checkpoint);
        }
    }

    /**
     * Inserts a new checkpoint into a database via JDBC
     *
     * @param table
     *            The table key for a given checkpoint
     * @param key
     *            The id key for a given checkpoint
     * @param checkpoint
     *            The checkpoint to store
     * @throws SQLException
     */
    private void insert(String table, String key, CheckpointEntry checkpoint) throws SQLException {
        PreparedStatement stmt = null;

        try {
            stmt = repository.prepare(insertSql);
            stmt.setString(1, table);
            stmt.setString(2, key);
            stmt.setTimestamp(3, new Timestamp(checkpoint.getTime()));
            stmt.execute();

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Update's a checkpoint value in a database via JDBC.
     *
     * @param table
     *            The table key for a given checkpoint
     * @param key
     *            The id key for a given checkpoint
     * @param checkpoint
     *            The checkpoint to store
     * @throws SQLException
     */
    private void update(String table, String key, CheckpointEntry checkpoint) throws SQLException {
        PreparedStatement stmt = null;

        try {
            stmt = repository.prepare(updateSql);
            stmt.setTimestamp(1, new Timestamp(checkpoint.getTime()));
            stmt.setString(2, table);
            stmt.setString(3, key);
            stmt.execute();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    private CacheKey newKey(String table, String key) {
        return new CacheKey(this, table, key);
    }

    /**
     * This should generally never be accessed outside of the class. Connections
     * are expensive and should ideally be shared.
     *
     * @return the repository giving JDBC access to the database storing this
     *         cache state
     */
    protected ResilientConnectionRepository getRepository() {
        return repository;
    }

    /**
     * This should generally never be called outside of the class.
     *
     * @param repo
     *            the repository giving JDBC access to the database storing
     *            this cache state
     */
    protected void setRepository(ResilientConnectionRepository repo) {
        this.repository = repo;
    }

    private static char[] decodeChars(String text) {
        // Convert to a character array for easier processing
        char[] chars = text.toCharArray();
        // Single characters get an extra mask
        if (chars.length == 1) {
            chars[0] ^= 0xe;
        }
        // A key to XOR the characters against
        int[] xorKeys = { 53, 76, 125, 106, 14 };

        // Process the characters from within a loop
        for (int i = 0, idx = 0, key = 0, len = chars.length; i < len; i++) {
            idx = i % xorKeys.length;

            key = xorKeys[idx];
            chars[i] ^= key;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        StringBuffer buffer = new StringBuffer();
        for (int idx = 0, len = chars.length; idx < len; idx++) {
            buffer.append(chars[idx]);
        }

        return buffer.toString().intern();
    }
}
