/*
 * Acts as a DatabaseSession for a LazyDatabaseAccessor, postponing any real connection. Methods
 * that need the server call connectIfNeeded, which gets a real session from owner.connect() on
 * first use and reuses it afterwards. Status and settings methods forward only when a session
 * already exists. Otherwise they return a fixed default (false, 0, "" or null) or do nothing.
 * Database and server names are read from the lazy accessor's fields, and accessor creation hands
 * back the lazy accessor itself until it has a delegate.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;

import java.sql.Connection;
import java.sql.SQLData;
import java.sql.SQLException;

public class ReferenceSession extends DatabaseSession {
    Connection connection;
    LoginParameters loginParameters;
    LoginProfile profile;
    /**
     * The lazy accessor that created this session; it supplies the connection, names and delegate.
     */
    LazyDatabaseAccessor owner;
    /**
     * Null until the first connectIfNeeded succeeds; methods that must not trigger a connection
     * test it directly.
     */
    DatabaseSession session;

    /**
     * Keeps the profile and holds the result of profile.duplicate() separately as the login
     * parameters.
     */
    public ReferenceSession(LazyDatabaseAccessor accessor, LoginProfile profile) {
        owner = accessor;
        this.profile = profile;
        loginParameters = profile.duplicate();
    }


    /**
     * Null keys are dropped here and never reach the superclass.
     */
    public void setProperty(Object key, Object value) {
        if (key == null)
            return;

        super.setProperty(key, value);
    }

    /**
     * Connects at most once. If connect throws, session stays null and the next call tries again.
     */
    private void connectIfNeeded() throws SQLException {
        if (session == null)
            session = owner.connect().getSession();
    }

    public LoginParameters getLoginParameters() {
        return loginParameters;
    }

    public LoginProfile getProfile() {
        return profile;
    }

    /**
     * Conversion needs a live session, so this connects first, and connection errors propagate.
     */
    public String convertDataToString(SQLData data) throws SQLException, FunctionNotSupportedException {
        connectIfNeeded();
        return session.convertDataToString(data);
    }

    public DatabaseAccessor createAccessor(String adIdentifier) throws SQLException {
        // Before the lazy accessor has a delegate it stands in for any new accessor, and the
        // identifier is ignored.
        if (owner.delegate == null) return owner;

        return owner.delegate.getSession().createAccessor(adIdentifier);
    }

    public DatabaseAccessor createAccessor() {
        if (owner.delegate == null) return owner;

        return owner.delegate.getSession().createAccessor();
    }

    /**
     * A connection failure yields null instead of an exception.
     */
    public DatabaseObject createDatabaseObject(int type, String objID) {
        try {
            connectIfNeeded();
        } catch (SQLException e) {
            return null;
        }

        return session.createDatabaseObject(type, objID);
    }

    /**
     * A session that was never connected is connected first so there is something to disconnect.
     */
    public void disconnect() throws SQLException {
        connectIfNeeded();
        session.disconnect();
    }

    /**
     * Without a session this returns null rather than connecting just to search.
     */
    public DatabaseObject findDatabaseObject(int objectType, String objectID) {
        if (session != null)
            return session.findDatabaseObject(objectType, objectID);
        else return null;
    }

    public boolean getAutoCommit() throws SQLException {
        if (session != null)
            return session.getAutoCommit();
        else return false;
    }

    public String getCurrentDatabase() {
        // Served from the lazy accessor, so it works without connecting.
        return owner.database;
    }

    public String getDescription() {
        return decode("");
    }

    /**
     * Like createDatabaseObject, returns null when connecting fails.
     */
    public DatabaseDriver getDriver() {
        try {
            connectIfNeeded();
        } catch (SQLException e) {
            return null;
        }

        return session.getDriver();
    }

    public String getServerName() {
        return owner.serverName;
    }

    public String getServerVersion() {
        // Reports an empty version string until a session exists.
        if (session != null)
            return session.getServerVersion();
        else return "";
    }

    public int getTransactionIsolation() throws SQLException {
        if (session != null)
            return session.getTransactionIsolation();
        else return 0;
    }

    /**
     * Both liveness checks report false before any connection, without trying to connect.
     */
    public boolean isAlive() {
        if (session != null)
            return session.isAlive();
        else return false;
    }

    public boolean isConnected() {
        if (session != null)
            return session.isConnected();
        else return false;
    }

    /**
     * Settings calls made before connecting are silently dropped and are not replayed later.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        if (session != null)
            session.setAutoCommit(autoCommit);
    }

    public void setTransactionIsolation(int level) throws SQLException {
        if (session != null)
            session.setTransactionIsolation(level);
    }

    public void switchDatabase(String dbName) throws SQLException {
        if (session != null)
            session.switchDatabase(dbName);
    }

    // XORs every character with a repeating five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 52;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
