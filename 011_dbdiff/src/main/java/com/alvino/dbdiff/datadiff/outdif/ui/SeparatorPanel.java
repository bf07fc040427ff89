package com.alvino.dbdiff.datadiff.outdif.ui;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The SeparatorPanel wraps a JLabel and can draw a horizontal line across it.
 * 
 */
class SeparatorPanel extends JPanel {
	private JLabel label;
	private boolean drawSeparator;
	private final ColumnRenderer renderer;
	
	public SeparatorPanel(ColumnRenderer renderer, JLabel label, boolean drawSeparator) {
		super();
		this.renderer = renderer;
		setLayout(new BorderLayout());
		this.label = label;
		this.drawSeparator = drawSeparator;
		add(label);
		setBackground(label.getBackground());
	}

	/**
	 * Paints the label and, if enabled, a horizontal line at three fifths of
	 * the panel height.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		if (!drawSeparator) {
			return;
		}
		int lastX = getWidth();
		int height = getHeight();

		g.setColor(ColumnRenderer.getRendererColor(renderer));
		g.drawLine(0, height*3/5, lastX, height*3/5);
	}
}
