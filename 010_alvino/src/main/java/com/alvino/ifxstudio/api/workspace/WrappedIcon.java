/*
 * Presents another icon at a fixed size: width and height come from the given Dimension, and
 * painting centers the inner icon in that box, e.g. a 16x16 icon in a 24x24 box is drawn offset by
 * 4,4.
 */
package com.alvino.ifxstudio.api.workspace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

class WrappedIcon implements Icon {

	private Icon icon;
	private Dimension size;
	
	public WrappedIcon(Icon icon, Dimension size) {
		this.icon = icon;
		this.size = size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		x = x + (size.width - icon.getIconWidth()) / 2;
		y = y + (size.height - icon.getIconHeight()) / 2;
		
		icon.paintIcon(c, g, x, y);		
	}

	@Override
	public int getIconWidth() {
		return size.width;
	}

	@Override
	public int getIconHeight() {
		return size.height;
	}

}
