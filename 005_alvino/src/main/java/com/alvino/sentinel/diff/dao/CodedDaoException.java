/*
 * Checked exception that carries an integer code, set by the constructor, alongside its message.
 */
package com.alvino.sentinel.diff.dao;

public class CodedDaoException extends Exception {

	public CodedDaoException(int code, String message) {
		super(message);
		
		setCode(code);
	}
	private int code=-1;
	public int getCode() {
		return code;
	}
	private void setCode(int code) {
		this.code = code;
	}

}
