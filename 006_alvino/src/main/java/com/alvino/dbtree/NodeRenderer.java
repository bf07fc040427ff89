package com.alvino.dbtree;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a node of the children panel with its icon and caption.
 */
class NodeRenderer extends DefaultTableCellRenderer {

	final ChildrenPanel owner;

	NodeRenderer(ChildrenPanel owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, focus, row, column);
		if (value instanceof StudioNode) {
			StudioNode node = (StudioNode) value;
			setIcon(node.getIcon(1));
			setText(node.getCaption());
		} else {
			setIcon(null);
		}
		return this;
	}
}
