package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.SQLException;
import java.text.MessageFormat;

/**
  * Callback for asyncronous database connections.
  */
public class AsyncConnectionCallback extends Thread {

  static class ConnectionTimeoutException extends SQLException {
    private final AsyncConnectionCallback outer;      
    
    public ConnectionTimeoutException(AsyncConnectionCallback outer, String string) {
        super(string, "", -908);
        this.outer = outer;
    }

  }

  /**
    * Constructor.
    *
    * @param	profile		Login profile to connect to.
    */
  public AsyncConnectionCallback(LoginProfile profile, boolean sharedSession) {
    setConnectionParameters(profile);
    setSharedSession(sharedSession);
    setName(threadNamePrefix + profile.getProfileName());
    setDaemon(true);
  }

  /**
    * True if connection attempt has completed.
    */
  protected boolean completed = false;

  /**
    * If the connection attempt has failed, the error will be stored here.
    */
  protected SQLException error = null;

  /**
    * The database session that was created, or null if the connection failed.
    */
  protected DatabaseSession connection = null;

  /**
    * Returns true if connection attempt has completed.
    *
    * @return	True if connection attempt has completed.
    */
  private boolean isCompleted() {
    return completed;
  }

  /**
    * Sets "completed" flag.
    *
    * @param newValue	New value.
    */
  private void setCompleted(boolean newValue) {
    completed = newValue;
  }

  /**
    * Returns error object if connection attempt has failed.
    *
    * @return	Error object, or null if connection was successful.
    */
  private SQLException getError() {
    return error;
  }

  /**
    * Sets the error object.
    *
    * @param	newValue	New value.
    */
  private void setError(SQLException newValue) {
    error = newValue;
  }

  /**
    * Returns connection created, if successful.
    *
    * @return	The current value of the connection attribute.
    */
  private DatabaseSession getConnection() {
    return connection;
  }

  /**
    * Sets connection created, if successful.
    *
    * @param	newValue	The new value of the connection attribute.
    */
  private void setConnection(DatabaseSession newValue) {
    connection = newValue;
  }

  /**
    * Monitor object used to synchronize.
    */
  protected Object lock = new Object();

  /**
    * Returns monitor object used to synchronize creation of connection.
    *
    * @return		An Object that can be locked, or locks on, waiting for the connection
    *						attempt to complete.
    */
  private Object getLock() {
    return lock;
  }

  /**
    * Sets monitor object used to synchronize creation of connection.
    *
    * @param	lock	An object to lock, or locks on, to wait for the connection
    *						attempt to complete.
    */
  public void setLock(Object lock) {
    this.lock = lock;
  }

  /**
    * Waits for the connection attempt to complete, up to the timeout.

    * @return	The session created by the connection attempt.
    */
  public DatabaseSession createSession() throws SQLException {
    if (isCompleted()) {
      return returnConnection();
    } else {
      DatabaseSession result;
      synchronized (getLock()) {
        System.currentTimeMillis();

        try {
          getLock().wait(getTimeout() * 1000);
        } catch (InterruptedException exc) {
          exc.printStackTrace();
        }

        result = returnConnection();
      }
      return result;
    }
  }

  /**
    * Returns the connection created, or throws the stored error or a timeout error.
    *
    * @return	The connection created, if any.
    * @exception	SQLException	The connection failed or timed out.
    */
  protected DatabaseSession returnConnection() throws SQLException, ConnectionTimeoutException {
    // Create exception now
    final ConnectionTimeoutException exception = new ConnectionTimeoutException(
        this, getErrorMessage(getTimeout(), getConnectionParameters()));

    if (isCompleted()) {
      if (getConnection() != null) {
        return getConnection();
      }

      if (getError() != null) {
        throw getError();
      }

      throw exception;
    } else {
      throw exception;
    }
  }

  /**
    * Performs the connection attempt and notifies waiting threads.
    */
  public void run() {
    try {
      setConnection(ConnectionManager.createSession(getConnectionParameters(), isSharedSession()));
    } catch (SQLException exc) {
      setError(exc);
    } finally {
      setCompleted(true);
    }

    synchronized (getLock()) {
    	getLock().notifyAll();
    }
  }

  /**
    * Timeout of the connection, in seconds.
    */
  protected int timeout = DEFAULT_TIMEOUT;

  /**
    * Default timeout of connection, in seconds.
    */
  public static final int DEFAULT_TIMEOUT = 30;

  /**
    * Returns the connection timeout value, in seconds.
    *
    * @return	The connection timeout, in seconds.
    */
  public int getTimeout() {
    return timeout;
  }

  /**
    * Sets the connection timeout value.
    *
    * @param newValue	The new connection timeout, in seconds.
    */
  public void setTimeout(int newValue) {
    timeout = newValue;
  }

  /**
    * Part of the login profile used for connecting.
    */
  LoginProfile connectionParameters = null;

  /**
    * Returns the login profile parameters used to create connection.
    */
  private LoginProfile getConnectionParameters() {
    return connectionParameters;
  }

  /**
    * Sets the connection parameters to be used when the connection attempt is performed.
    */
  private void setConnectionParameters(LoginProfile newValue) {
    connectionParameters = newValue;
  }

  /**
    * Error message to be formatted, when exception is thrown and connection cannot
    * be established.
    */
  private static final String errorMessageFormat;

	/**
	 * Formats the error text for a connection that timed out.
	 * 
	 * @param timeoutSeconds
	 *            Seconds that passed before the connection timed out.
	 * @return The error text.
	 */
	protected static String getErrorMessage(int timeoutSeconds,
			LoginProfile connectionParameters) {

		MessageFormat mf = new MessageFormat(errorMessageFormat);

		return mf.format(new Object[] {
				ServerStudioUtils.formatDuration(
						new Long(timeoutSeconds * 1000L), true),
				connectionParameters.getHostName() });
	}  
     
  /**
   * Gets the sharedSession.
   *
   * @return Returns a bool
   */
  public boolean isSharedSession() {
    return sharedSession;
  }
    
  /**
   * Sets the sharedSession.
   *
   * @param sharedSession The sharedSession to set
   */
  public void setSharedSession(boolean sharedSession) {
    this.sharedSession = sharedSession;
  }

  protected boolean sharedSession;
  private static String threadNamePrefix;

  static {
    char[] key = { 87, 6, 120, 85, 25 };

    threadNamePrefix = decode("", key);
    errorMessageFormat = decode("", key);
  }

  /**
    * Decodes an obfuscated string constant.
    */
  private static String decode(String encoded, char[] key) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % key.length]);
    }

    return new String(chars).intern();
  }
}
