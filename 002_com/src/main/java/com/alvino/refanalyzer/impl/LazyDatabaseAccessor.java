/*
 * Stands in for a database accessor whose connection may not exist yet. Built from a live
 * accessor, it records the profile name, user ID, server and database and uses that accessor
 * directly. Built empty and filled by loadXML, it connects only when a method needs the server:
 * connect finds a login profile by name, or else by matching user and server, opens a session and
 * creates the delegate for the stored database, which later calls reuse. createXML and loadXML
 * save and restore the identity fields, and loadXML also builds a fallback session so getSession
 * and getUserName work while unconnected.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseDriver;
import com.alvino.ifxstudio.api.db.DatabaseListener;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.refanalyzer.RefAnalyzerSettings;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LazyDatabaseAccessor
extends InformixAccessor
implements DatabaseAccessor, Exemelable {

  public static final String EMPTY_STRING = "";

  /**
   * Null until a live accessor is given or connect succeeds; once set it is never cleared.
   */
  DatabaseAccessor delegate;
  String profileName, userId, serverName, database;
  /**
   * Built only by loadXML; answers getSession and getUserName while no delegate exists.
   */
  ReferenceSession fallbackSession;
  LoginProfile profile;

  public LazyDatabaseAccessor() {
    super(null, null);
  }

  public LazyDatabaseAccessor(DatabaseAccessor accessor) {
    super(null, null);
    // With the delegate set here, connect returns it at once and the stored fields serve
    // getDatabase and createXML.
    delegate = accessor;

    profileName = accessor.getSession().getProfile().getProfileName();
    userId = accessor.getSession().getLoginParameters().getParameterValue(LazyDatabaseAccessor.decodeString(""));
    serverName = accessor.getSession().getServerName();
    database = accessor.getDatabase();
    profile = accessor.getSession().getProfile();
  }

  public void addDatabaseListener(DatabaseListener listener) {
    // Methods without a throws clause swallow a failed connect and then do nothing or return null,
    // 0 or false, because the delegate is still null.
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {delegate.addDatabaseListener(listener);}
  }

  public boolean canIgnoreException(SQLException e) {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.canIgnoreException(e);}
    return false;
  }

  public int classifyException(SQLException e) {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.classifyException(e);}
    return 0;
  }

  public void commit() throws SQLException {
    // Methods that declare SQLException let a failed connect propagate, so the caller learns why
    // the server could not be reached.
    connect();
    if (delegate != null) {delegate.commit();}
  }

  public void executeImmediate(ParsedStatement statement) throws SQLException {
    connect();
    if (delegate != null) {delegate.executeImmediate(statement);}
  }

  public void executeImmediate(String sql) throws SQLException {
    connect();
    if (delegate != null) {delegate.executeImmediate(sql);}
  }

  public ResultSet executeResults(ParsedStatement statement) throws SQLException {
    connect();
    if (delegate != null) {return delegate.executeResults(statement);}
    return null;
  }

  public ResultSet executeResults(String sql) throws SQLException {
    connect();
    if (delegate != null) {return delegate.executeResults(sql);}
    return null;
  }

  public DatabaseObject findTable(String database, String owner, String name) throws IllegalArgumentException {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.findTable(database, owner, name);}
    return null;
  }

  public Connection getConnection() {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.getConnection();}
    return null;
  }

  public String getDatabase() {
    // Answers from the stored name without connecting.
    return database;
  }

  public String[] getDatabases() throws SQLException {
    // Declares SQLException but swallows a connect failure, so an unreachable server yields null
    // rather than an exception.
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.getDatabases();}
    return null;
  }

  public DatabaseDriver getDriver() {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.getDriver();}
    return null;
  }

  public int getObjectId(DatabaseObject object) {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.getObjectId(object);}
    return 0;
  }

  public DatabaseObject[] getProcedures() throws SQLException {
    connect();
    if (delegate != null) {return delegate.getProcedures();}
    return null;
  }

  public DatabaseSession getSession() {
    // Does not connect; before the first connection it returns the fallback session from loadXML,
    // or null if loadXML never ran.
    if (delegate != null) {return delegate.getSession();}
    return fallbackSession;
  }

  public TETableMetaData getTableMetaData(DatabaseObject object) throws SQLException, FunctionNotSupportedException {
    connect();
    if (delegate != null) {return delegate.getTableMetaData(object);}
    return null;
  }

  public TETableMetaData[] getTablesMetaData(DatabaseObject[] tableList) throws SQLException, FunctionNotSupportedException {
    connect();
    if (delegate != null) {return delegate.getTablesMetaData(tableList);}
    return null;
  }

  public DatabaseObject[] getTables(boolean includeDBA) throws SQLException {
    connect();
    if (delegate != null) {return delegate.getTables(includeDBA);}
    return null;
  }

  public DatabaseObject[] getTables() throws SQLException {
    connect();
    if (delegate != null) {return delegate.getTables();}
    return null;
  }

  public DatabaseObject[] getTriggers(DatabaseObject table) throws SQLException {
    connect();
    if (delegate != null) {return delegate.getTriggers(table);}
    return null;
  }

  public DatabaseObject[] getTriggers() throws SQLException {
    connect();
    if (delegate != null) {return delegate.getTriggers();}
    return null;
  }

  public String getUserName() {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.getUserName();}
    // Unconnected, the user name comes from the fallback session's login parameters.
    return fallbackSession.loginParameters.getParameterValue(LazyDatabaseAccessor.decodeString(""));
  }

  public DatabaseObject[] getViews() throws SQLException {
    connect();
    if (delegate != null) {return delegate.getViews();}
    return null;
  }

  public ParsedStatement prepare(String statement) throws SQLException {
    connect();
    if (delegate != null) {return delegate.prepare(statement);}
    return null;
  }

  public void removeDatabaseListener(DatabaseListener listener) {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {delegate.removeDatabaseListener(listener);}
  }

  public void rollback() throws SQLException {
    connect();
    if (delegate != null) {delegate.rollback();}
  }

  public ParsedStatement[] splitBatch(String batch) {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.splitBatch(batch);}
    return null;
  }

  public void switchDatabase(String database) throws SQLException {
    connect();
    if (delegate != null) {delegate.switchDatabase(database);}
  }

  public void switchSession(DatabaseSession session, String database) throws SQLException {
    connect();
    if (delegate != null) {delegate.switchSession(session, database);}
  }

  public DatabaseObject synthesizeObject(int type, String name, String owner, String database) throws IllegalArgumentException {
    try { connect(); } catch (SQLException ignore) {}
    if (delegate != null) {return delegate.synthesizeObject(type, name, owner, database);}
    return null;
  }

  private LoginProfile findProfile(String profileName, String userId, String serverName) {
    LoginProfile tempProfile = ProfileManager.getProfile(profileName);
    LoginProfile [] profiles;
    // An exact name match skips the scan; otherwise the labelled break stops at the first profile,
    // in getAllProfiles order, whose user and server parameters both match, and null is returned
    // if none does.
    findprofile: if (tempProfile == null) {
      // fall back to a profile matching the given user and server
      profiles = ProfileManager.getAllProfiles();
      for (int i = 0; i < profiles.length; i++) {
        boolean matches = profiles[i].getParameterValue(LazyDatabaseAccessor.decodeString("")).equals(userId);
        if (matches && profiles[i].getParameterValue(LazyDatabaseAccessor.decodeString("")).equals(serverName)) {
          tempProfile = profiles[i]; break findprofile;
        }
      }
    }
    return tempProfile; // return the found tempProfile, if any
  }

  public DatabaseAccessor connect() throws SQLException {
    // Once a delegate exists every call returns it, so the profile lookup and login run only until
    // one connect succeeds.
    if (delegate != null) {return delegate;}
    LoginProfile tempProfile = findProfile(profileName, userId, serverName);
    // No matching profile is reported as an SQLException naming the server and user.
    if (tempProfile == null) {
      throw new SQLException(LazyDatabaseAccessor.decodeString("") + serverName + LazyDatabaseAccessor.decodeString("") + userId + LazyDatabaseAccessor.decodeString(""));
    }

    DatabaseSession tempSession = ConnectionManager.connect(tempProfile.getProfileName(), null, 1);
    // A null session from ConnectionManager is reported as a failed login rather than passed on.
    if (tempSession == null) {
      throw new SQLException(LazyDatabaseAccessor.decodeString("") + serverName + LazyDatabaseAccessor.decodeString("") + userId);
    }

    // The delegate is created for the stored database name.
    delegate = tempSession.createAccessor(database);
    return delegate;
  }

  /**
   * Writes the connection identity as a child node of parent; loadXML reads the same attributes
   * back.
   */
  public AxmlNode createXML(AxmlNode parent) {
    AxmlNode reference = parent.addNode(LazyDatabaseAccessor.decodeString(""));
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), profileName);
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), userId);
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), serverName);

    // Uses the live session when connected and the fallback session otherwise, so a restored but
    // never connected accessor can be saved again.
    DatabaseSession tempSession = getSession();
    if (tempSession.getProperty(LazyDatabaseAccessor.decodeString("")) != null) {
      // Optional attribute, written only when that session property is set.
      reference.setAttribute(LazyDatabaseAccessor.decodeString(""), tempSession.getProperty(LazyDatabaseAccessor.decodeString("")).toString());
    }
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), tempSession.getProfile().getDriverName());
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), tempSession.getBooleanProperty(LazyDatabaseAccessor.decodeString("")));
    // This boolean property is keyed with the database name as prefix, so it is stored per
    // database.
    reference.setAttribute(LazyDatabaseAccessor.decodeString(""), tempSession.getBooleanProperty(database + LazyDatabaseAccessor.decodeString("")));
    // A null database writes no attribute.
    if (database != null) {reference.setAttribute(LazyDatabaseAccessor.decodeString(""), database);}

    return reference;
  }

  public void loadXML(AxmlNode reference) {
    boolean enabled = BaseDatabaseObject.enabled;
    // Restores identity fields without connecting; a real profile is only used for a connection
    // later, in connect.
    profileName = reference.getAttribute(LazyDatabaseAccessor.decodeString(""));
    userId = reference.getAttribute(LazyDatabaseAccessor.decodeString(""));
    serverName = reference.getAttribute(LazyDatabaseAccessor.decodeString(""));
    database = reference.getAttribute(LazyDatabaseAccessor.decodeString(""));

    // set up the fallback profile to be used in case no database server connection is needed
    // if a profile exists matching the tuple of profile name, userid, and server name (in that order),
    // then that profile will be used to establish a connection only if a database server connection
    // is actually necessary
    LoginProfile tempProfile = new LoginProfile(profileName, reference.getAttribute(LazyDatabaseAccessor.decodeString("")));
    // The temporary profile carries the saved user, server, further parameter and driver, so the
    // fallback session can report them without a real profile.
    tempProfile.setParameterValue(LazyDatabaseAccessor.decodeString(""), userId);
    tempProfile.setParameterValue(LazyDatabaseAccessor.decodeString(""), serverName);
    tempProfile.setParameterValue(LazyDatabaseAccessor.decodeString(""), reference.getAttribute(LazyDatabaseAccessor.decodeString("")));
    tempProfile.setDriverName(reference.getAttribute(LazyDatabaseAccessor.decodeString("")));

    // Looked up here only to borrow credentials; connect repeats the lookup when a connection is
    // needed.
    LoginProfile foundProfile = findProfile(profileName, userId, serverName);

    // The fallback session gets the saved properties, including the per-database boolean, so
    // readers of session properties see what createXML stored.
    fallbackSession = new ReferenceSession(this, tempProfile);
    fallbackSession.setProperty(LazyDatabaseAccessor.decodeString(""), reference.getAttribute(LazyDatabaseAccessor.decodeString("")));
    fallbackSession.setProperty(LazyDatabaseAccessor.decodeString(""), new Boolean(reference.getAttributeBool(LazyDatabaseAccessor.decodeString(""))));
    fallbackSession.setProperty(database + LazyDatabaseAccessor.decodeString(""), new Boolean(reference.getAttributeBool(LazyDatabaseAccessor.decodeString(""))));
    if (foundProfile != null) {
      // When a stored profile matches, one parameter and its password are copied into the
      // temporary profile.
      tempProfile.setParameterValue(LazyDatabaseAccessor.decodeString(""), foundProfile.getParameterValue(LazyDatabaseAccessor.decodeString("")));
      tempProfile.setPassword(foundProfile.getPassword());
    }

    if (RefAnalyzerSettings.enabledFlag) {
      BaseDatabaseObject.enabled = !enabled;
    }
  }

  /**
   * Each character is XORed with an entry of its own five-value key chosen by position modulo 5,
   * and the string is returned once all positions are done.
   */
  private static String decodeString(String obfuscatedString) {
    char [] byteArray = obfuscatedString.toCharArray();
    int index = 0;
    boolean firstTime = byteArray.length != 1;
    int length = byteArray.length;
    for (;;) {
      if (firstTime) {
        if (index >= length) {return new String(byteArray);}
        firstTime = false;
      }
      int xorValue;
      switch (index % 5) {
        case 0: xorValue = 57; break;
        case 1: xorValue = 20; break;
        case 2: xorValue = 25; break;
        case 3: xorValue = 60; break;
        default: xorValue = 88; break;
      }
      byteArray[index] ^= xorValue;
      index++;
      if (length == 0) {continue;}
      firstTime = true;
    }
  }
}
