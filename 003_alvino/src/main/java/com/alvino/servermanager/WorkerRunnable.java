/*
 * Calls process on the Worker given at construction when run.
 */
package com.alvino.servermanager;

class WorkerRunnable implements Runnable
    {
        private final Worker worker;
    	WorkerRunnable(Worker worker)
    	{
    		this.worker = worker;
    	}

    	public void run()
    	{
    		worker.process();
    	}
    }
