package com.alvino.versioncontrol;

/**
 * Raised when the Sentinel server is too old for a version control operation.
 */
public class VersionException extends Exception {
	public VersionException(String message) {
		super(message);
	}
}
