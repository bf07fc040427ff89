package com.alvino.ifxstudio.api.db;

/**
  * A ConnectionListener is notified about connection events.
  *
  */
public interface ConnectionListener {
  /**
    * Notifies the listener about a connection event.
    *
    * @param	e	The ConnectionEvent representing the specified action.
	* 
	* @exception	DisconnectVetoException		Connection cannot be closed now.
    */
  public void connectionActionPerformed(ConnectionEvent e) throws DisconnectVetoException;
}
