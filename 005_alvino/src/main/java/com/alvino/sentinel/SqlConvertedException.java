/*
 * SQLException subtype; fromSqlException copies another SQLException's message, SQL state and
 * error code into a new instance without setting it as the cause.
 */
package com.alvino.sentinel;

import java.sql.SQLException;

class SqlConvertedException extends SQLException {

    public SqlConvertedException(String message, String sqlState, int errorCode) {
        super(message, sqlState, errorCode);
    }

    public SqlConvertedException(String message) {
        super(message);
    }

    static SqlConvertedException fromSqlException(SQLException e) {
        return new SqlConvertedException(e.getMessage(), e.getSQLState(), e.getErrorCode());
    }
}
