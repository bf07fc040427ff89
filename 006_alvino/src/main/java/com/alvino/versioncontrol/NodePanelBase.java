package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A document that shows a node: a header with the node's name and icon on top, then a further
 * control and panel that subclasses fill or hide, in a grid whose later rows are theirs.
 */
public class NodePanelBase extends PanelDocument {

	protected PropertiesHeader nodeInfo = new PropertiesHeader();

	protected JComponent extraControl = new JCheckBox();

	protected JPanel extraPanel = new JPanel();

	public NodePanelBase() {
		setLayout(new GridBagLayout());
		add(nodeInfo, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(extraControl, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		add(extraPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
	}

	/** Makes node the document's node. */
	protected void showNode(StudioNode node) {
		try {
			super.loadObject(node, 0);
		}
		catch (Exception e) {
			// PanelDocument only keeps the node
		}
	}
}
