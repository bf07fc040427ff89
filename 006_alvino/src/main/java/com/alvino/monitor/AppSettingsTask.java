/*
 * Runnable that calls update on the captured AppSettings each time it runs.
 */
package com.alvino.monitor;

class AppSettingsTask implements Runnable
{
	private final AppSettings settings;
	
	AppSettingsTask(AppSettings settings)
	{
		this.settings = settings;
	}
	
	public void run()
	{
		settings.update();
	}
}
