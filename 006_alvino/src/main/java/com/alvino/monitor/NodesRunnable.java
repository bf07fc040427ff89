/*
 * Captures a NodeHandler and a StudioNode array so that running it calls handleNodes with the
 * fixed first argument 1 and those nodes.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

class NodesRunnable implements Runnable {
	
	private final StudioNode[] nodes;
	private final NodeHandler owner;

	NodesRunnable(NodeHandler owner, StudioNode[] nodes) {
		this.owner = owner;
		this.nodes = nodes;
	}

	public void run() {
		owner.handleNodes(1, nodes);
	}
}
