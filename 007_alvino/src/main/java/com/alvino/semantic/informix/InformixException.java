package com.alvino.semantic.informix;

/**
 * An error of the server about a statement.
 */
public class InformixException extends Exception {
	public InformixException(String message) {
		super(message);
	}
}
