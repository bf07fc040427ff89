package com.alvino.monitor;

/**
 * Imports a list of Sentinel servers into the root node, off the event thread.
 */
class ImportTask implements Runnable {

	private final SentinelRootNode node;

	ImportTask(SentinelRootNode node) {
		this.node = node;
	}

	public void run() {
		SentinelRootNode.startImport(node);
	}
}
