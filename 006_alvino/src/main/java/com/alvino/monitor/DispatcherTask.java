/*
 * Runnable that calls dispatch on the captured Dispatcher each time it runs.
 */
package com.alvino.monitor;

class DispatcherTask implements Runnable
{
	private final Dispatcher dispatcher;
	
	DispatcherTask(Dispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}
	
	public void run()
	{
		dispatcher.dispatch();
	}
}
