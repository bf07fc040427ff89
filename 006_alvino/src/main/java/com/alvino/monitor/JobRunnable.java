/*
 * When run, calls apply on the ApplyHandler given at construction.
 */
package com.alvino.monitor;

class JobRunnable implements Runnable {
	
	private final ApplyHandler owner;

	JobRunnable(ApplyHandler owner) {
		this.owner = owner;
	}

	public void run() {
		owner.apply();
	}
}
