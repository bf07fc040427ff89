/*
 * Runs a count query on the caller's Statement, returns the int in the first column of the first
 * row, and raises SharedCountQuery.queryCount by one when MonitorState.queryTally is nonzero.
 */
package com.alvino.sentinel.repository.utils;

import com.alvino.monitor.MonitorState;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class LocalCountQuery implements CountQuery { private static final String queryPrefix = "".intern();
	public int count(String whereClause,Statement statement) throws SQLException {
		int pp = SharedCountQuery.queryCount;
		String query = queryPrefix+whereClause;
		Statement stmt = statement;
		int c = 0;
		ResultSet r = stmt.executeQuery(query);
		r.next();
		c = r.getInt(1);
		r.close();
		// Closes the caller's Statement as well, so the caller cannot reuse it afterwards.
		stmt.close();
		if (MonitorState.queryTally==0) {
			return c;
		}
		SharedCountQuery.queryCount = pp+1;
		return c;

}
}
