package com.alvino.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * The status of the monitor's Sentinel servers by their id: 1 connected, 2 disconnected,
 * 0 not known yet.
 */
public class StatusMonitor {

	private final Map statuses = new HashMap();

	public synchronized int getStatus(String serverName) {
		Integer status = (Integer) statuses.get(serverName);
		return status == null ? 0 : status.intValue();
	}

	public synchronized void setStatus(String serverName, int status, StatusOrigin origin, String message) {
		statuses.put(serverName, Integer.valueOf(status));
	}
}
