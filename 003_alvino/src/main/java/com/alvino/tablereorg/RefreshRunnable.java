/*
 * When run, asks the owning panel to fire its update.
 */
package com.alvino.tablereorg;

class RefreshRunnable implements Runnable {
	private final TableReorgPanel owner;

	RefreshRunnable(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void run() {
		owner.fireUpdate();
	}
}
