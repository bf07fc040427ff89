/*
 * Exposes the children of one studio node as four table columns. The children are read once, in
 * the constructor, and rows index into that array.
 */
package com.alvino.monitor.grid.model;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.table.AbstractTableModel;

/**
 * The child nodes of a monitor node, one a row: the node, its caption, its
 * tooltip and its specification.
 */
public class NodeTableModel extends AbstractTableModel {

	private static final String[] columns = {"", "", "", ""};

	protected final StudioNode node;
	protected final MonitorTable table;
	protected StudioNode[] nodes;

	public NodeTableModel(StudioNode node, MonitorTable table) {
		this.node = node;
		this.table = table;
		// The children are fetched only here, so a later change to the node shows only in a new
		// model.
		nodes = node.getChildren(false);
	}

	public StudioNode[] getNodes() {
		return nodes;
	}

	public int getRowCount() {
		// A node that gives null children yields zero rows.
		return nodes == null ? 0 : nodes.length;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Object getValueAt(int row, int column) {
		StudioNode n = nodes[row];
		switch (column) {
		case 0:
			// Column 0 gives the node object itself, not a text.
			return n;
		case 1:
			return n.getCaption();
		case 2:
			return n.getTooltip();
		default:
			// Column 3 and any higher index give the specification.
			return n.getSpecification();
		}
	}
}
