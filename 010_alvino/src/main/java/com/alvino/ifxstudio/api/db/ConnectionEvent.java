package com.alvino.ifxstudio.api.db;

/**
  * Represents a connection event delivered to ConnectionListener objects.
  *
  */
public class ConnectionEvent {
  /**
    * Connection has been established.
    */
  public static final int CONNECTED = 1001;

  /**
    * Connection has been disconnected.
    */
  public static final int DISCONNECTED = 1002;

  /**
    * Connection has been re-established.
    */
  public static final int RECONNECTED = 1003;

  /**
    * Constructs the action event.
    *
    * @param	actionCode	The action code, one of the constants defined in this class.
    * @param	profile			The login profile performing the action.
    * @param	session			The database session associated with the event.
    */
  public ConnectionEvent(int actionCode, LoginProfile profile, DatabaseSession session) {
    super();

    this.profile = profile;
    this.actionCode = actionCode;
    this.session = session;
  }

  /**
    * Returns the login profile performing the action.
    *
    * @return	The login profile performing the action.
    */
  public LoginProfile getLoginProfile() {
    return profile;
  }

  /**
    * Returns action code.
    *
    * @return	The action code. The value returned should be one of available action codes.
    */
  public int getActionCode() {
    return actionCode;
  }

  /**
    * Returns database session associated with the event (if available).
    *
    * @return Database session.
    */
  public DatabaseSession getDatabaseSession() {
    return session;
  }

  //
  // Internal data below.
  //

  /**
    * The login profile that caused the event to occur, or null if not specified.
    */
  LoginProfile profile = null;

  /**
    * Action code.
    */
  int actionCode = 0;

	/**
	 * Database session that was created or that was disconnected.
	 */
	DatabaseSession session;
}
