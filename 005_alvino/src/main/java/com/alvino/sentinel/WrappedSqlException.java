package com.alvino.sentinel;

import java.sql.SQLException;

/**
 * SQLException created from a message, an SQL state and an error code.
 */
public class WrappedSqlException extends SQLException {

	/**
	 * Creates a WrappedSqlException with SQL state and error code.
	 * @param message the exception message
	 * @param sqlState the SQL state code
	 * @param errorCode the database-specific error code
	 */
	public WrappedSqlException(String message, String sqlState, int errorCode) {
		super(message, sqlState, errorCode);
	}
}
