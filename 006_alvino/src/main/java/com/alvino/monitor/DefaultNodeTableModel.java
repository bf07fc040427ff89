package com.alvino.monitor;

import com.alvino.monitor.grid.model.MonitorTable;
import com.alvino.monitor.grid.model.NodeTableModel;

/**
 * The nodes that the monitor document lists for a selected default node.
 */
class DefaultNodeTableModel extends NodeTableModel {

	final MonitorDocument document;

	DefaultNodeTableModel(MonitorDocument document, AppSettings node, MonitorTable table) {
		super(node, table);
		this.document = document;
	}
}
