/*
 * Table model over an array of child nodes, one column wide, in which each row's cell is the node
 * itself.
 */
package com.alvino.dbtree;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.table.AbstractTableModel;

/**
 * The child nodes that the children panel lists, one a row.
 */
class NodeTableModel extends AbstractTableModel {

	final ChildrenPanel owner;
	StudioNode[] nodes;

	NodeTableModel(ChildrenPanel owner) {
		this.owner = owner;
	}

	public int getRowCount() {
		// A null array, as before any nodes are set, shows as an empty table.
		return nodes == null ? 0 : nodes.length;
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return "";
	}

	public Object getValueAt(int row, int column) {
		// The column index is ignored; NodeRenderer turns the node into an icon and a caption.
		return nodes[row];
	}
}
