package com.alvino.monitor;

import com.alvino.monitor.grid.model.MonitorTable;
import com.alvino.monitor.grid.model.NodeTableModel;

/**
 * The nodes that the monitor document lists for a selected folder node.
 */
class FolderNodeTableModel extends NodeTableModel {

	final MonitorDocument document;

	FolderNodeTableModel(MonitorDocument document, AppSettings node, MonitorTable table) {
		super(node, table);
		this.document = document;
	}
}
