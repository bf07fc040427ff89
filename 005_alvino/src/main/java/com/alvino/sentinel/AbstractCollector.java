package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

/**
 * Stand-in for the collector base of the Sentinel agent (the agent is a server that commands other
 * machines and is not rebuilt here). It keeps what a collector fetches with and writes to: the
 * connection, the source its rows come from, their cache and time, the columns every row carries,
 * and whether its clauses changed. The agent's row and column filters are absent: every row and
 * column is written.
 */
public abstract class AbstractCollector {

	protected final Context context;
	protected Connection connection;
	protected int mode;
	protected String source;
	protected DataSource rows;
	protected HashMap fixedColumns = new HashMap();
	protected boolean modified;
	protected long timestamp;
	/** The minutes between two notifications of an {@code EntryGroup} of this collector's entries. */
	int interval;

	protected AbstractCollector(Context context) {
		this.context = context;
	}

	/** The agent's repository tables are not rebuilt: a collector type names no table. */
	protected static String tableName(int type) {
		return "";
	}

	/** The position of the clause with the given text among clauses, or -1. */
	protected int indexOf(Vector clauses, String text, boolean ignoreCase) {
		for (int i = 0; i < clauses.size(); i++) {
			String other = clauses.elementAt(i).toString();
			if (ignoreCase ? other.equalsIgnoreCase(text) : other.equals(text))
				return i;
		}
		return -1;
	}

	/** Called when a fetch is done. */
	protected void afterPoll() {
	}

	protected boolean accepts(String rowKey) {
		return true;
	}

	protected boolean supports(String column) {
		return true;
	}

	protected static boolean isDecimal(int sqlType) {
		return sqlType == Types.DECIMAL || sqlType == Types.NUMERIC || sqlType == Types.FLOAT
				|| sqlType == Types.DOUBLE || sqlType == Types.REAL;
	}

	/** Binds value at position; a missing value is bound as a null. */
	protected void setParameter(PreparedStatement statement, int position, String type, Object value)
			throws SQLException {
		if (value == null)
			statement.setNull(position, Types.VARCHAR);
		else if (value instanceof Integer)
			statement.setInt(position, ((Integer) value).intValue());
		else if (value instanceof Double)
			statement.setDouble(position, ((Double) value).doubleValue());
		else
			statement.setString(position, value.toString());
	}
}
