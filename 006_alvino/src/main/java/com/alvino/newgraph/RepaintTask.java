/*
 * Repaints the refresher's panel; GraphRefresher queues it with invokeLater, so it runs on the
 * event thread.
 */
package com.alvino.newgraph;

class RepaintTask implements Runnable {
	private final GraphRefresher owner;

	RepaintTask(GraphRefresher owner) {
		this.owner = owner;
	}

	public void run() {
		GraphRefresher.getPanel(owner).repaint();
	}
}
