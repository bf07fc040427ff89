/*
 * Holds one kind of server object's fixed key, name and title, along with its sort settings,
 * refresh time, node entries and a free property map. executeQuery opens a statement on the
 * accessor's connection and keeps it until finishQuery or the next executeQuery closes it. load
 * resets sorting and refresh time, and initialize empties the property map.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * What the server manager shows of one kind of server object: the query that
 * reads it, how its rows are sorted and shown, and the databases it runs in.
 */
public class ObjectDefinition {

    private final int key;
    private final String name;
    private final String title;
    private String typeDescription;
    private String query;
    private int nodeType;
    private int depth;
    private int databaseIndex = -1;
    private int sortColumn;
    private boolean sortAscending = true;
    private String alignmentModel;
    private Timestamp lastRefresh;
    private NodeEntry[] entries;
    private NodeEntry[] databaseEntries;
    /**
     * Open statement of the last executeQuery, or null once finishQuery has closed it.
     */
    private Statement statement;
    /**
     * Raw map, so any object may be a key or value; a missing key and a null value both read back
     * as null.
     */
    private final Map properties = new HashMap();

    public ObjectDefinition(String name, String title) {
        // Public callers get key 0, so nodeType and depth are 0 as well.
        this(0, name, title);
    }

    private ObjectDefinition(int key, String name, String title) {
        this.key = key;
        this.name = name;
        this.title = title;
        this.typeDescription = title;
        this.nodeType = key;
        this.depth = key;
    }

    /** The definition of the server objects of a kind. */
    public static ObjectDefinition create(int key) {
        // Name and title are empty strings; for key 3 the definition reports key, node type and
        // depth 3.
        return new ObjectDefinition(key, "", "");
    }

    /** Takes the settings back to their first state. */
    public void load() {
        // Only sorting and refresh time are reset; properties, entries and the query keep their
        // values.
        sortColumn = 0;
        sortAscending = true;
        lastRefresh = null;
    }

    public void initialize() {
        properties.clear();
    }

    public int getKey() {
        return key;
    }

    public int getDepth() {
        return depth;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getDatabaseIndex() {
        return databaseIndex;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public String getAlignmentModel() {
        return alignmentModel;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void putProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public Timestamp getLastRefresh() {
        return lastRefresh;
    }

    public void setLastRefresh(Timestamp lastRefresh) {
        this.lastRefresh = lastRefresh;
    }

    public NodeEntry[] getEntries() {
        return entries;
    }

    public NodeEntry[] getDatabaseEntries() {
        return databaseEntries;
    }

    public boolean hasQuery() {
        // Null and the empty string both count as no query.
        return query != null && query.length() > 0;
    }

    public String getQuery(DatabaseAccessor accessor) {
        return query;
    }

    /** Runs the query; {@link #finishQuery} closes what it opened. */
    public ResultSet executeQuery(DatabaseAccessor accessor) throws SQLException {
        if (!hasQuery()) {
            throw new SQLException(name);
        }
        // Closing the previous statement first keeps at most one open; under JDBC, closing a
        // statement also closes the result set an earlier call returned.
        finishQuery(accessor);
        statement = accessor.getConnection().createStatement();
        // The caller reads the result set and must then call finishQuery to close the statement
        // behind it.
        return statement.executeQuery(getQuery(accessor));
    }

    public void finishQuery(DatabaseAccessor accessor) throws SQLException {
        if (statement != null) {
            statement.close();
            statement = null;
        }
    }

    /** The edits are written by the rows themselves; the time of the data is reset. */
    public void commitChanges() {
        lastRefresh = null;
    }
}
