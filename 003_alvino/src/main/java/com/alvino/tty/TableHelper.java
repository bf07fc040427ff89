package com.alvino.tty;

/**
 * Keys of the remote login parameters that the terminal shares with the login panel.
 */
final class TableHelper {

	/** key of the terminal type parameter */
	static final String PARAMETER_KEY = "";

	private TableHelper() {
	}
}
