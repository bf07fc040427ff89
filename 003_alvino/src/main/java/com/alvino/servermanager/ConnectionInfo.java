package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.print.PageFormat;

/**
 * Hold connection data
 */
public class ConnectionInfo {

	private static String prefix = "";
	/**
	 * Name of the database server
	 */
	String serverName; 
	/**
	 * Name of database itself
	 */
	String databaseName; 
	/**
	 * Owner name, if any 
	 */
	String ownerName; 

	/**
	 * Database connection to use, if connected
	 */
	
	DatabaseAccessor accessor; 
	boolean connected; 
	/**
	 * Page format
	 */
	PageFormat pageFormat;

	/**
	 * Creates a new instance of ConnectionInfo
	 */
	public ConnectionInfo(String aServerName) {
		serverName = aServerName;
	}
	/**
	 * Creates a new instance of ConnectionInfo
	 */
	public ConnectionInfo(String aDatabase, String aOwner) {
		databaseName = aDatabase;
		ownerName = aOwner;
	}
	
	/**
	 * Returns owner name
	 * @return owner name, or <code>null</code> if none
	 */
	public String getOwnerName() {
		return ownerName;
	}
	/**
	 * Returns server's name
	 * @return server name
	 */
	public String getServerName() {
		return serverName;
	}
	/**
	 * Get database name
	 * @return database base (no owner)
	 */
	public String getDatabaseName() {
		return databaseName;
	}
	/**
	 * Returns accessor for the database, connecting on first use.
	 * @return DatabaseAccessor instance, or <code>null</code> if connecting failed
	 */
	public DatabaseAccessor getAccessor ()
	{
		DatabaseAccessor a = accessor;
		if (a == null)
		try
		{
			accessor = a = 
				ConnectionManager.connect(getDatabaseName(), null,
					1).createAccessor (this.getOwnerName ());
		}
		catch (Exception aExc)
		{
			NarrowOptionPane.showErrorDialog(null, aExc.getMessage ());			
		}
		return a;
	}

	/**
	 * Sets accessor
	 * @param aAccessor connection accessor
	 */
	public void setAccessor (DatabaseAccessor aAccessor)
	{
		accessor = aAccessor;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString ()
	{
		return prefix + databaseName + "." + ownerName;   
	}
}
