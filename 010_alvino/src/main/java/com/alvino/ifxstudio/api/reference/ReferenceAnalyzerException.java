package com.alvino.ifxstudio.api.reference;

import java.sql.SQLException;

/**
 * The ReferenceAnalyzerException is passed by the
 * ReferenceAnalyzer on exceptional conditions.
 */
public class ReferenceAnalyzerException extends Exception {
	private SQLException sqlException;	

	public ReferenceAnalyzerException() {
		super();
	}

	public ReferenceAnalyzerException(String message) {
		super(message);
	}
	
	/**
	 * The SQL cause is kept only in this field, not passed as the Throwable cause, so getCause
	 * returns null; use getSQLException.
	 */
	public ReferenceAnalyzerException(SQLException cause) {
		super();
		sqlException = cause;
	}
	
	public ReferenceAnalyzerException(String message, SQLException cause) {
		super(message);
		sqlException = cause;
	}
	
	/**
	 * may be called to retrieve the wrapped SQL Exception
	 */
	public SQLException getSQLException() {
		return sqlException;
	}	
}
