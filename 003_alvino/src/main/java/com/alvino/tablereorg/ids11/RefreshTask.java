/*
 * Runs on the Swing event thread after a polling pass changes row states: it tells the polling
 * thread's panel to fire an update and then reads its selected item.
 */
package com.alvino.tablereorg.ids11;

class RefreshTask implements Runnable{
	private final PollingThread owner;

	RefreshTask(PollingThread owner) {
		this.owner = owner;
	}

	public void run() {
		PollingThread.getTable(owner).fireUpdate();
		PollingThread.getTable(owner).getSelectedItem();
	}
}
