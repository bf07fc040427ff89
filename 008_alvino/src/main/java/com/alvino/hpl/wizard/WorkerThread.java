/*
 * Thread that runs one task and then reports back to its JobSchedulePage: it calls finishFor and
 * clears the status entry for its name.
 */
package com.alvino.hpl.wizard;

class WorkerThread extends Thread {

	private final Runnable task;

	private final String name;

	private final JobSchedulePage owner;

	WorkerThread(final JobSchedulePage owner, final Runnable task, final String name) {
		this.owner = owner;
		this.task = task;
		this.name = name;
	}

	@Override
	public void run() {
		try {
			this.task.run();
		} finally {
			JobSchedulePage.finishFor(this.owner);
			this.owner.outputPanel.updateStatus(this.name, null);
		}
	}

}
