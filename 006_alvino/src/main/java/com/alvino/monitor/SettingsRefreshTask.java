/*
 * Runnable that calls refresh on its AppSettings instance each time it is run.
 */
package com.alvino.monitor;

class SettingsRefreshTask implements Runnable
{

	SettingsRefreshTask(AppSettings appsettings)
	{
		settings = appsettings;
	}

	public void run()
	{
		settings.refresh();
	}

	private final AppSettings settings;
}
