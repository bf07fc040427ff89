package com.alvino.sentinel.repdatamigration;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * A source that the repository migration reads from: a connection it opens and closes, and the
 * records read from its script.
 */
public abstract class DataSource {

	static boolean disabled;

	protected List records = new Vector();

	private boolean reusable = true;

	public abstract Connection getConnection();

	public abstract void connect() throws Exception;

	public abstract void close() throws Exception;

	/** Starts the source with no records read. */
	protected void init() {
		records.clear();
	}

	public boolean isReusable() {
		return reusable;
	}

	public void setReusable(boolean reusable) {
		this.reusable = reusable;
	}

	public boolean isOpen() {
		try {
			return getConnection() != null && !getConnection().isClosed();
		} catch (SQLException e) {
			return false;
		}
	}
}
