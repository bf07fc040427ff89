package com.alvino.ifxstudio.api.db;

import java.sql.SQLException;

import javax.swing.ImageIcon;

/**
  * The DatabaseDriver interface provides methods common to all database drivers.
  */
public interface DatabaseDriver {
  //
  // Compare mode constants
  //
  /**
    * Full compare mode - two profiles will be considered equal if all the parameters are
    * equal.
    */
  public static final int FULL_COMPARE_MODE = 10091;

  /**
    * Session compare mode - two profiles will be considered equal if all the parameters that
    * identify a session are equal.
    */
  public static final int SESSION_COMPARE_MODE = 10092;

  /**
    * Returns a short name for the driver.
    */
  public String getShortDriverName();

  /**
    * Returns an internal name for the driver. This is a "canonical" name, so it
    * should not contain spaces.
    */
  public String getInternalName();

  /**
    * Creates a single session with the database.
    *
    * @param	profile Login profile to use to connect.
    *
    * @return	DatabaseSession object representing the database connection.
    */
  public DatabaseSession createSession(LoginParameters profile) throws SQLException;

  /**
    * Creates a single connection with the database, by trying to reuse
    * an underlying JDBC connection.
    *
    * @param profile Login profile to use to connect.
    * @param origSession Original DatabaseSession object associated with the
    *                Connectible object that is performing the reconnect operation.
    * @return DatabaseSession object representing the database connection.
    */
  public DatabaseSession reconnectSession(LoginParameters profile, DatabaseSession origSession) throws SQLException;

  /**
    * Returns a LoginGUI object that can be embedded in a LoginDialog object.
    *
    * @return	LoginGUI object that can be used to establish a connection.
    */
  public LoginGUI getLoginGUI();

  /**
    * Creates a node representing an existing, saved profile.
    *
    * @param profile The login profile to create a node for.
    */
  public LoginProfileStudioNode getStudioNode(LoginProfile profile);

  /**
    * Compares parameters of two connections.
    *
    * @param profile1	First profile to compare.
    * @param profile2	Second profile to compare.
    * @param compareMode	Comparing mode - one of the XXX_COMPARE_MODE values.
    *
    * @return	true if the two profiles are considered equal.
    */
  public boolean compareParameters(LoginParameters profile1, LoginParameters profile2, int compareMode);

  /**
    * Returns error information formatted in a databases-specific manner.
    *
    * @param exc	SQLException to render.
    *
    * @return	SQL error text.
    */
  public String formatError(SQLException exc);

  /**
    * Returns an icon for tree nodes representing this server
    * connection.
    *
    * @return	An icon representing a database connection managed
    * by this server manager.
    */
  public ImageIcon getIcon();

  /**
    * Returns native SQL statement processor.
    */
  public SQLProcessor getNativeSQLProcessor();
}
