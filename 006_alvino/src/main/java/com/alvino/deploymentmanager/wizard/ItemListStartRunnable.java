package com.alvino.deploymentmanager.wizard;

/**
 * This class runs the start of the item list page.
 */
class ItemListStartRunnable implements Runnable
{
	/** The handler */
	private final ItemListPage handler;
	
	/** Constructor */
	ItemListStartRunnable(ItemListPage handler)
	{
		this.handler = handler;
	}
	
	/**
	 * Run function
	 */
	public void run()
	{
		ItemListPage.start(this.handler);
	}
}
