/*
 * A label that is its own icon, so the swatch is painted just before the text and sized by
 * SWATCH_SIZE.
 */
package com.alvino.monitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

import com.alvino.monitor.util.ColorUtil;

/**
 * A label that shows a colour's name beside a swatch of that colour.
 */
public class TextCell extends JLabel implements Icon {

	private static final int SWATCH_SIZE = 12;

	public TextCell() {
		setOpaque(true);
		setIcon(this);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color color = ColorUtil.colorOf(getText());
		// A text that ColorUtil maps to no colour leaves the icon blank, though getIconWidth still
		// reserves its 12 pixels.
		if (color == null) {
			return;
		}
		g.setColor(color);
		g.fillRect(x, y, SWATCH_SIZE, SWATCH_SIZE);
		g.setColor(getForeground());
		// The outline is one pixel smaller because drawRect covers width plus one pixels, so the
		// border lands on the edge of the filled 12 by 12 square.
		g.drawRect(x, y, SWATCH_SIZE - 1, SWATCH_SIZE - 1);
	}

	public int getIconWidth() {
		return SWATCH_SIZE;
	}

	public int getIconHeight() {
		return SWATCH_SIZE;
	}
}
