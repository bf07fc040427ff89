package com.alvino.ifxstudio.api.db;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
  * DatabaseAccessorAdapter is a generic implementation of some methods provided by the DatabaseAccessor interface.
  */
public abstract class DatabaseAccessorAdapter implements DatabaseAccessor {
	/**
	  * Database session associated with this database accessor.
	  */
	protected DatabaseSession session;

	/**
	  * Creates the DatabaseAccessorAdapter.
	  */
	public DatabaseAccessorAdapter(DatabaseSession newValue, String databaseName) {
		super();

		session = newValue;
		this.databaseName = databaseName;
	}

	/**
	  * Returns a DatabaseSession object associated with this accessor.
	  */
	public DatabaseSession getSession() {
		return session;
	}

	/**
	  * Returns a DatabaseDriver object associated with this accessor.
	  */
	public DatabaseDriver getDriver() {
		return session.getDriver();
	}

	/**
    * Name of the database.
    */
	protected String databaseName;

	/**
	  * Returns the name of the current database.
	  */
	public String getDatabase() {
		return databaseName;
	}

	/**
    * Listeners associated with this object.
    */
	protected Vector listeners = new Vector();

	/**
    * Adds a DatabaseListener which will receive events from the DatabaseAccessor
    * object.
    *
    * @param	listener Listener, which will receive notifications.
    */
	public void addDatabaseListener(DatabaseListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
    * Removes a DatabaseListener from the DatabaseAccessor object.
    *
    * @param listener Listener which will no longer receive notifications.
    */
	public void removeDatabaseListener(DatabaseListener listener) {
		listeners.removeElement(listener);
	}

	public boolean canIgnoreException(SQLException exc) {
		return false;
	}

	/**
    * Fires an event to registered listeners.
    *
    * @param  event The event to send to listeners.
    */
	public void fireEvent(DatabaseEvent event) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			DatabaseListener listener = (DatabaseListener) it.next();
			listener.databaseEventFired(event);
		}
	}
}
