package com.alvino.monitor;

import com.alvino.dbtree.NodeRenderer;

/**
 * Shows a node of the monitor document's table with its icon and caption.
 */
class NodeCellRenderer extends NodeRenderer {

	NodeCellRenderer(MonitorDocument document) {
		super(null);
	}
}
