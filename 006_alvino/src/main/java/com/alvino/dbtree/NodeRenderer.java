package com.alvino.dbtree;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a node of a table (the children panel, the monitor document) with its icon and caption.
 */
public class NodeRenderer extends DefaultTableCellRenderer {

	protected NodeRenderer(ChildrenPanel owner) {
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
