/*
 * Runnable that, when run, looks up its owner's target through BackgroundActionListener.getTarget
 * and calls runTask on it.
 */
package com.alvino.versioncontrol;

class BackgroundTask implements Runnable {
	private final BackgroundActionListener owner;
	BackgroundTask(BackgroundActionListener owner) {
		this.owner = owner;
	}
	public void run() {
		BackgroundActionListener.getTarget(owner).runTask();
	}

}
