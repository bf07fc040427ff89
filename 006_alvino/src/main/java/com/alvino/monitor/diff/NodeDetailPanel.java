/*
 * Lays out six rows of two labels each with GridBagLayout, then setRecord fills the right-hand
 * labels from an audit report node.
 */
package com.alvino.monitor.diff;

import com.alvino.monitor.nodes.AuditReportNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The details of an audit report record: its two sides, date, status, kind and comment, a row each.
 */
public class NodeDetailPanel extends JPanel {

	/**
	 * The right-hand value labels, indexed in the order setRecord fills them.
	 */
	private final JLabel[] values = new JLabel[6];

	public NodeDetailPanel() {
		setLayout(new GridBagLayout());
		for(int i = 0; i < values.length; i++) {
			// The left-hand labels are created empty and kept by no field.
			add(new JLabel(""), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
			values[i] = new JLabel();
			// Only the last row takes vertical weight 1.0, so spare height goes below it and the
			// rows stay packed at the top.
			add(values[i], new GridBagConstraints(1, i, 1, 1, 1.0, i == values.length - 1 ? 1.0 : 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
		}
	}

	public void setRecord(AuditReportNode node) {
		values[0].setText(node.getTitle());
		values[1].setText(node.getSubtitle());
		// Uses the default locale's default date and time style, unlike DiffHelper's short date
		// with medium time.
		values[2].setText(DateFormat.getDateTimeInstance().format(node.getDate()));
		values[3].setText(node.getStatus());
		values[4].setText(node.getKind());
		values[5].setText(node.getComment());
	}

}
