package com.alvino.semantic.informix;

/**
 * A warning of the server about a statement.
 */
public class InformixWarning extends Exception {
	public InformixWarning(String message) {
		super(message);
	}
}
