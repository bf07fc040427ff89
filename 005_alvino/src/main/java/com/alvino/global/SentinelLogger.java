package com.alvino.global;

import org.apache.log4j.Logger;

/**
 * The log of the Sentinel classes, named after the class of the object that writes.
 */
public class SentinelLogger {

	private final Logger logger;

	private SentinelLogger(Logger logger) {
		this.logger = logger;
	}

	public static SentinelLogger getLogger(Object owner) {
		return new SentinelLogger(Logger.getLogger(owner == null ? SentinelLogger.class : owner.getClass()));
	}

	public void debug(String message) {
		logger.debug(message);
	}

	public void error(String message, Throwable t) {
		logger.error(message, t);
	}
}
