/*
 * Runnable wrapper that calls load on its Loader when run.
 */
package com.alvino.monitor;

class LoaderTask implements Runnable
{

	LoaderTask(Loader loader)
	{
		this.loader = loader;
	}

	public void run()
	{
		loader.load();
	}

	private final Loader loader;
}
