/*
 * Counts rows by running countSql on the connection that owns statement and returning column 1 of
 * the first row.
 */
package com.alvino.sentinel.unload;

import com.alvino.sentinel.dbaccess.DbConnection3;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class CountQuery {
	PreparedStatement statement;
	PreparedStatement lobStatement;
	DbConnection3 connection;
	String countSql;
	boolean isBlob;
	boolean initialized;
	boolean executed;
	long sizeHint;
	boolean loaded;
	long offset;
	long totalLength;

	long count() throws SQLException {
		// statement must be set before count, because its connection runs the query.
		PreparedStatement stmt = statement.getConnection().prepareStatement(countSql);
		ResultSet rs = stmt.executeQuery();
		try {
			rs.next();
			return rs.getLong(1);
		} finally {
			rs.close();
			stmt.close();
		}
	}
}
