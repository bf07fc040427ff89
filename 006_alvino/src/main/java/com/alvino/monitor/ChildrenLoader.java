package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * Shows the children loaded for the first root of an {@link InformixExplorerPanel}: its tree is
 * built again from its root.
 */
class ChildrenLoader implements Runnable {

	private final InformixExplorerPanel panel;
	private final StudioNode[] children;

	ChildrenLoader(InformixExplorerPanel panel, StudioNode[] children) {
		this.panel = panel;
		this.children = children;
	}

	public void run() {
		if (children != null && children.length > 0)
			panel.refreshTree(panel.getRootNode(), 0);
	}
}
