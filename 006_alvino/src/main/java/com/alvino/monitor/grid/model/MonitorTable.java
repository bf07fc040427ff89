package com.alvino.monitor.grid.model;

import com.alvino.ifxstudio.util.PersistentTable;

/**
 * The table of the monitor document: it shows the nodes of a node table model
 * and keeps its column settings.
 */
public class MonitorTable extends PersistentTable implements GridModel {

	private NodeTableModel nodeModel;

	public void setNodeModel(NodeTableModel model) {
		nodeModel = model;
		setModel(model);
	}

	public NodeTableModel getNodeModel() {
		return nodeModel;
	}
}
