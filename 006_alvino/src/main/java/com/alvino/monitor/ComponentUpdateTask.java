/*
 * Runnable that looks up the DataSource's component only when it runs and passes it to
 * ActionHandler.updateComponent.
 */
package com.alvino.monitor;

class ComponentUpdateTask implements Runnable
{

	ComponentUpdateTask(DataSource datasource)
	{
		dataSource = datasource;
	}

	public void run()
	{
		ActionHandler.updateComponent(DataSource.getComponent(dataSource));
	}

	private final DataSource dataSource;
}
