/*
 * Captures a Messages owner and a FlagStore item so that running it later calls
 * owner.handleItem(item).
 */
package com.alvino.monitor;

import com.alvino.sentinel.FlagStore;

class ItemRunnable implements Runnable {
	
	private final FlagStore item;
	private final Messages owner;

	ItemRunnable(Messages owner, FlagStore item) {
		this.owner = owner;
		this.item = item;
	}

	public void run() {
		owner.handleItem(item);
	}
}
