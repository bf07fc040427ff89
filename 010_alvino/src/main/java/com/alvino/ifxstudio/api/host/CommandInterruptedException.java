package com.alvino.ifxstudio.api.host;

/**
 * This exception is thrown when the API user
 * interrupts a method that is executed on a HostSession.
 */
public class CommandInterruptedException extends HostException {	
	/**
	 * Because this extends HostException, handlers for HostException or IOException also catch it.
	 */
	public CommandInterruptedException(String message) {
		super(message);
	}
}
