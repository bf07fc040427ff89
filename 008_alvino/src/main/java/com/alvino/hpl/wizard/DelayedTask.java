/*
 * Timer task that calls fireJobChanged on its ExplorerJob with one fixed code when the timer
 * fires, on the timer's thread rather than the Swing thread.
 */
package com.alvino.hpl.wizard;

import java.util.TimerTask;

class DelayedTask extends TimerTask {

	private final ExplorerJob controller;

	DelayedTask(final ExplorerJob controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {
		this.controller.fireJobChanged(142606336);
	}

}
