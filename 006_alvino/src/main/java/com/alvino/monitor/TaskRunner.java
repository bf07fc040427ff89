/*
 * Installs an array of monitor entries into a ConfigModel when run.
 */
package com.alvino.monitor;

class TaskRunner implements Runnable
{

	TaskRunner(ConfigModel config, MonitorEntry entries[])
	{
		this.config = config;
		this.entries = entries;
	}

	public void run()
	{
		config.setEntries(entries);
		// The flag is raised only after setEntries returns, so it never reports entries that are
		// not yet stored.
		config.entriesSet = true;
	}

	private final MonitorEntry entries[];
	private final ConfigModel config;
}
