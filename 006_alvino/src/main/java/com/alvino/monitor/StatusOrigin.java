package com.alvino.monitor;

/**
 * Who set a Sentinel server's status in the StatusMonitor.
 */
public enum StatusOrigin {
	USER
}
