package com.alvino.monitor;

import com.alvino.sentinel.SentinelSettings;

/**
 * Takes the events that a Sentinel server reports, with the settings they carry.
 */
public interface MonitorEventHandler {

	void publish(SentinelSettings details, ListEntry server);
}
