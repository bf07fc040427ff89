package com.alvino.monitor;

/**
 * The pages of one saved title that a {@link MonitorEditDialog} has loaded.
 */
class MonitorDataSet {

	final MonitorEditDialog owner;

	final MonitorEntry[] entries;

	final String name;

	MonitorDataSet(MonitorEditDialog owner, MonitorEntry[] entries, String name) {
		this.owner = owner;
		this.entries = entries;
		this.name = name;
	}
}
