/*
 * Describes where a deployment goes: a script file, a server and database pair, an existing
 * accessor, or the default session. Each of the four constructors sets one of these modes.
 * getAccessor connects on demand and keeps the result, and getServerName falls back to the
 * accessor's session. Script and stage paths come from scriptPath when it is set, and otherwise
 * from studio data folders named after the database and server.
 */
package com.alvino.deploymentmanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;

public class DeploymentTarget {

	public static final String EMPTY_TEXT_ONE = "";
	public static final String EMPTY_TEXT_TWO = "";

	/**
	 * Non-null marks a file target. hasScriptPath, toString and the path methods branch on it.
	 */
	public String scriptPath;
	String serverName, databaseName;
	DatabaseAccessor accessor;
	PageFormat pageFormat;

	/**
	 * defaultSession is set only by the no-argument constructor, and accessorBased only by the
	 * accessor constructor.
	 */
	boolean defaultSession, accessorBased;

	public DeploymentTarget() {
		defaultSession = true;
		scriptPath = null;
		serverName = null;
		databaseName = null;
	}

	public DeploymentTarget(String file) {
		defaultSession = false;
		scriptPath = file;
		serverName = null;
		databaseName = null;
	}

	public DeploymentTarget(DatabaseAccessor accessor) {
		defaultSession = false;
		scriptPath = null;
		serverName = null;
		databaseName = null;
		this.accessor = accessor;
		accessorBased = true;
	}

	public DeploymentTarget(String server, String database) {
		defaultSession = false;
		scriptPath = null;
		this.serverName = server;
		this.databaseName = database;
	}

	public boolean isDefaultSession() {
		return defaultSession;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public boolean hasScriptPath() {
		return (scriptPath != null);
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Returns the raw field with no fallback. getAccessor uses it because getServerName calls
	 * getAccessor, and with both values null the two calls would recurse without end.
	 */
	public String getServerName2() {
		return serverName;
	}

	public String getServerName() {
		if (serverName == null && getAccessor() != null)
			return getAccessor().getSession().getServerName();
		return serverName;
	}

	// True when a printer is there to print on.
	public boolean isAvailable() {
		return PrinterJob.lookupPrintServices().length > 0;
	}

	/**
	 * Connects once and keeps the accessor. On failure it stays null, so the next call tries
	 * again, and the dialog shows unless the message is null or equals EMPTY_TEXT_ONE.
	 */
	public DatabaseAccessor getAccessor() {
		if (accessor == null) {
			try {
				accessor = ConnectionManager.connect(getServerName2(), null, 1).createAccessor(getDatabaseName());
			} catch (Exception x) {
				if (x.getMessage() != null && !(x.getMessage().equals(EMPTY_TEXT_ONE)))
					NarrowOptionPane.showErrorDialog(null, x.getMessage());
			}
		}
		return accessor;
	}

	public void setAccessor(DatabaseAccessor accessor) {
		this.accessor = accessor;
	}

	public String toString() {
		// File targets print a prefix and the path. Otherwise it prints the raw server and
		// database fields.
		if (hasScriptPath())
			return decodeString("") + scriptPath;
		return decodeString("") + serverName + EMPTY_TEXT_TWO + databaseName;
	}

	public boolean isAccessorBased() {
		return accessorBased;
	}

	/**
	 * The folder name comes from getAccessor(), which may connect on first use, and is the
	 * database and server joined by EMPTY_TEXT_ONE.
	 */
	public String getScriptFile(DatabaseAccessor accessor) {
		if (this.scriptPath == null) {
			File scriptHomeFolder = Folders.get(Folders.STUDIO_DATA_SCRIPTS);
			File scriptFolder = new File(scriptHomeFolder,
					getAccessor().getDatabase() + EMPTY_TEXT_ONE + getAccessor().getSession().getServerName());
			return new File(scriptFolder, decodeString("")).getAbsolutePath();
		} else
			return scriptPath;
	}

	/**
	 * Resolves a fixed name next to the script file, inside the same parent folder.
	 */
	public String getScriptDirectory(DatabaseAccessor accessor) {
		File scriptFile = new File(getScriptFile(accessor));
		return new File(scriptFile.getParentFile(), decodeString("")).getAbsolutePath();
	}

	public String getStageDirectory(DatabaseAccessor accessor) {
		File scriptFile = null;
		String dbLocation = EMPTY_TEXT_ONE;
		// A null accessor leaves dbLocation at EMPTY_TEXT_ONE.
		if (accessor != null) {
			dbLocation = accessor.getDatabase() + EMPTY_TEXT_ONE + accessor.getSession().getServerName();
		}
		if (this.scriptPath == null) {
			scriptFile = Folders.derive(Folders.STUDIO_DATA_STAGE, dbLocation);
		} else {
			// File targets stage in the script's own folder.
			scriptFile = new File(scriptPath).getParentFile();
		}
		return scriptFile.getAbsolutePath();
	}

	private static String decodeString(String string) {
		// XOR each character with a five-value repeating key
		char[] s = string.toCharArray();
		int len = s.length;

		int k = 0;
		while (k < len) {
			switch (k % 5) {
			case 0:
				s[k] ^= 32;
				break;

			case 1:
				s[k] ^= 36;
				break;

			case 2:
				s[k] ^= 74;
				break;

			case 3:
				s[k] ^= 6;
				break;

			case 4:
				s[k] ^= 108;
				break;
			}
			k = k + 1;
		}

		return new String(s);
	}
}
