/*
 * Wraps another tree cell renderer. The wrapped renderer builds the component for every row, and
 * this class only replaces that component's icon with the shared header icon when the node's user
 * object is a ReferenceNode. All other rows come back exactly as the delegate produced them.
 */
package com.alvino.refanalyzer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

class DelegatingTreeCellRenderer extends DefaultTreeCellRenderer {
	TreeCellRenderer delegate;
	private final ReferenceAnalyzerPanel owner;

	DelegatingTreeCellRenderer(ReferenceAnalyzerPanel panel, TreeCellRenderer renderer) {
		this.owner = panel;
		this.delegate = renderer;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		Component comp = delegate.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
				hasFocus);
		// The cast requires every tree value to be a DefaultMutableTreeNode; any other node type
		// throws ClassCastException here.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		// The component is cast to JLabel, so the delegate must return a label for ReferenceNode
		// rows.
		if (node.getUserObject() instanceof ReferenceNode)
			((JLabel) comp).setIcon(ReferenceAnalyzerPanel.getHeaderIcon());

		return comp;
	}
}
