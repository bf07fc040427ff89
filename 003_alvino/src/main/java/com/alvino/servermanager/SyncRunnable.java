/*
 * Calls Browser.syncState with the browser and the two flags fixed at construction, so the call
 * can be queued to run later.
 */
package com.alvino.servermanager;

class SyncRunnable implements Runnable
    {
        private final boolean first;
        private final boolean second;
        private final Browser browser;
    	SyncRunnable(Browser browser, boolean first, boolean second)
    	{
    		this.browser = browser;
            this.first = first;
            this.second =second;
    	}

    	public void run()
    	{
    		Browser.syncState(browser, first, second);
    	}
    }
