package com.alvino.sentinel;

/**
 * Checked exception carrying a message.
 */
class TaskException extends Exception {

	/**
	 * Creates a TaskException with the specified message.
	 * @param message the exception message
	 */
	TaskException(String message) {
		super(message);
	}
}
