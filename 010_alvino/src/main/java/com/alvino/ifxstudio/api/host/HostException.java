package com.alvino.ifxstudio.api.host;

import java.io.IOException;

/**
 * A HostException is thrown by the HostSession object when
 * an exceptional situation occurs, e.g. network failure.
 */
public class HostException extends IOException {
	/**
	 * Extends IOException so HostSession methods that declare IOException can throw it.
	 */
	public HostException(String message) {
		super(message);
	}
}
