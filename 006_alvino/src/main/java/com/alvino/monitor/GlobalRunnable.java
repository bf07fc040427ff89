/*
 * When run, calls runPending on the AppSettings instance given at construction.
 */
package com.alvino.monitor;

class GlobalRunnable implements Runnable {
	private final AppSettings owner;

	GlobalRunnable(AppSettings owner) {
		this.owner = owner;
	}

	public void run() {
		owner.runPending();
	}
}
