package com.alvino.ifxstudio.api.db;

import java.sql.SQLData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The DatabaseSession is used to get information about a database
 * connection. Once the DatabaseSession is no longer needed it should be
 * released.
 */
public abstract class DatabaseSession {
    public static final String PROFILE_NAME;
    public static final String PROFILE_GROUP_NAME;
    public static final String HOST_SESSION;
    /**
     * integer option code for an SQL editor.
     */
    public static final int SQL_EDITOR_OPTION = 5111;
    /**
     * integer option code for a table viewer.
     */
    public static final int TABLE_EDITOR_OPTION = 5112;
    public static final String DISCONNECT_TIMEOUT_PROPERTY;
    public static final Object PROPERTY_SESSION_ID;
    private static String[] keys;
    private HashMap properties;
    /**
     * Registered database listeners.
     */
    private Vector listeners = new Vector<>();
    /**
     * Session ID, default -1.
     */
    int sessionId = -1;
    /**
     * Connect dialog parameter map for this session.
     */
    protected LoginParameters loginParameters = new LoginParameters();
    /*
     * Number of logical references to this session.
     */
    private int referenceCount = 0;
    /**
     * Current session number, shown in paramString().
     */
    protected int sessionNumber;
    static {
        String[] decodedKeys = new String[3];
        HOST_SESSION = decodeString(decodeChars(""));
        PROFILE_NAME = decodeString(decodeChars(""));
        PROFILE_GROUP_NAME = decodeString(decodeChars(""));
        DISCONNECT_TIMEOUT_PROPERTY = decodeString(decodeChars(""));
        decodedKeys[0] = decodeString(decodeChars(""));
        decodedKeys[1] = decodeString(decodeChars(""));
        decodedKeys[2] = decodeString(decodeChars(""));
        keys = decodedKeys;
        PROPERTY_SESSION_ID = decodeString(decodeChars(""));
    }

    public LoginParameters getLoginParameters() {
        return loginParameters;
    }

    /**
     * Add a logical "reference" to this DatabaseSession.
     */
    public void addReference(String reason) {
        referenceCount++;
    }

    /**
     * Add a logical "reference" to this DatabaseSession.
     */
    public void addReference() {
        addReference(null);
    }

    /**
     * Release this session. Once all references have been released, the
     * session is recycled by the ConnectionManager. Call this method as soon
     * as you don't need the session anymore.
     */
    public void release(String reason) {
        referenceCount--;

        if (referenceCount == 0) {
            ConnectionManager.recycleSession(this);
        }
    }

    /**
     * Release this session. Once all references have been released, the
     * session is recycled by the ConnectionManager. Call this method as soon
     * as you don't need the session anymore.
     */
    public void release() {
        release(null);
    }

    /**
     * Get the current number of references.
     * <p>
     * Use with care since references can also be added and removed by other
     * tools and utilities.
     */
    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * Returns the driver of this session.
     *
     * @return the driver used for the connection
     */
    public abstract DatabaseDriver getDriver();

    /**
     * Returns the server name.
     *
     * @return the server name
     */
    public abstract String getServerName();

    /**
     * Returns the server version information. The content of this string is
     * vendor-dependent.
     */
    public abstract String getServerVersion();

    /**
     * Create a new database object for this database session.
     *
     * @param type         the DatabaseObject type to create
     * @param name         name of the new database object
     * @return a new DatabaseObject representation of the object
     */
    public abstract DatabaseObject createDatabaseObject(int type, String name);

    /**
     * Returns an existing database object matching the given type and name.
     */
    public abstract DatabaseObject findDatabaseObject(int type, String name);


    /**
     * Create a new database accessor.
     */
    public abstract DatabaseAccessor createAccessor();

    /**
     * Create a new database accessor for the specified database.
     */
    public abstract DatabaseAccessor createAccessor(String databaseName) throws SQLException;

    /**
     * Get the current database.
     */
    public abstract String getCurrentDatabase();

    /**
     * Switch to another database.
     */
    public abstract void switchDatabase(String newDatabase) throws SQLException;

    public abstract boolean isConnected();

    /**
     * Check if this session is connected and alive.
     *
     * @return true if this session is alive
     */
    public abstract boolean isAlive();

    /**
     * Disconnect the connection.
     *
     * @throws SQLException thrown in an error condition
     */
    public abstract void disconnect() throws SQLException;

    public abstract void setTransactionIsolation(int level) throws SQLException;

    public abstract int getTransactionIsolation() throws SQLException;

    public abstract void setAutoCommit(boolean mode) throws SQLException;

    public abstract boolean getAutoCommit() throws SQLException;

    /**
     * Returns a description of this session.
     */
    public abstract String getDescription();

    /**
     * Returns a user name for the session, falling back to a system property
     * if the login parameters hold none.
     *
     * @return the user name for this session.
     */

    public String getUserName() {
        String result = loginParameters.getParameterValue(keys[2]);
        if (result == null || result.length() == 0) {
            result = System.getProperty(keys[1]);
        }
        return result;
    }

    /**
     * Returns a String representation of this DatabaseSession.
     */

    public String paramString() {
        return new StringBuffer().append("").append(sessionNumber).append(keys[0]).append(getServerName()).append("").toString();
    }


    /**
     * Add a DatabaseListener.
     */
    public void addDatabaseListener(DatabaseListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Remove a DatabaseListener.
     */
    public void removeDatabaseListener(DatabaseListener i) {
        listeners.removeElement(i);
    }

    /**
     * Passes an event to all listeners.
     *
     * @param e the event to fire
     */
    public void fireEvent(DatabaseEvent e) {
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            DatabaseListener i = (DatabaseListener) iter.next();
            i.databaseEventFired(e);
        }
    }

    /* ------------------------------------------------
     *
     * Session property methods and fields
     *
     * ------------------------------------------------ */


    /**
     * Get a property by specifying a key. The setting and value for this key
     * is stored in a HashMap.
     *
     * @param key the key to match
     * @return the property value matching the key
     */
    public Object getProperty(Object key) {
        if (properties == null) {
            return null;
        } else {
            return properties.get(key);
        }
    }

    /**
     * Set a property by specifying a key/value pair.
     *
     * @param key   the key to map
     * @param value the value for the key
     */
    public void setProperty(Object key, Object value) {
        if (properties == null) {
            properties = new HashMap<>(4);
        }
        properties.put(key, value);
    }

    /**
     * Share all internal properties from this DatabaseSession to another
     * DatabaseSession. This method will not create a common properties map but
     * only copy all the properties from this DatabaseSession.
     */
    public void shareProperties(DatabaseSession to) {
        if (properties == null) {
            return;
        }

        for (Object o : properties.keySet()) {
            // The session ID is not copied.
            if (PROPERTY_SESSION_ID.equals(o)) {
                continue;
            }
            to.setProperty(o, properties.get(o));
        }
    }

    /**
     * Get the property for key. Invalid booleans and null return false.
     *
     * @return a boolean property identified by key
     */
    public final boolean getBooleanProperty(Object key) {
        try {
            Boolean b = (Boolean) getProperty(key);
            if (b != null && b) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Return the current connection profile for this session.
     */
    public LoginProfile getProfile() {
        return ProfileManager.getProfile((String) getProperty(PROFILE_NAME));
    }

    public String getProfileName() {
        return (String) getProperty(PROFILE_NAME);
    }

    /**
     * Convert a <tt>java.sql.SQLData</tt> object to its string representation.
     * <p>
     * This method may throw a FunctionNotSupportedException if the database
     * driver doesn't implement the conversion.
     */
    public abstract String convertDataToString(SQLData data) throws FunctionNotSupportedException, SQLException;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    private static char[] decodeChars(String s) {
        char[] sChars = s.toCharArray();
        if (sChars.length == 1) {
            sChars[0] ^= 0x50;
        }

        return sChars;
    }

    private static String decodeString(char[] sChars) {
        for (int i = 0; i < sChars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 80;
                    break;
            }
            sChars[i] ^= key;
        }

        return new String(sChars).intern();
    }
}
