/*
 * Stand-in for the commercial J2PrinterWorks library (not served by any registry):
 * only the members this program calls, written from its callers.
 */
package com.wildcrest.j2printerworks;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Prints one component as a block of a flow: drawn as it shows on screen, scaled.
 */
public class J2ComponentPrinter {

	protected final Component component;
	private double scale = 1.0;
	private int horizontalAlignment;

	public J2ComponentPrinter(Component component) {
		this.component = component;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	/** -1 left, 0 centre, 1 right. */
	public void setHorizontalAlignment(int alignment) {
		this.horizontalAlignment = alignment;
	}

	int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/** The component drawn at its scale. */
	BufferedImage render() {
		Dimension size = layOut();
		int width = Math.max(1, (int) Math.ceil(size.width * scale));
		int height = Math.max(1, (int) Math.ceil(size.height * scale));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.scale(scale, scale);
		paint(g);
		g.dispose();
		return image;
	}

	/** Sizes the component for printing; returns the size of the block. */
	protected Dimension layOut() {
		Dimension size = component.getSize();
		if (size.width <= 0 || size.height <= 0) {
			size = component.getPreferredSize();
			component.setSize(size);
		}
		component.doLayout();
		return size;
	}

	protected void paint(Graphics2D g) {
		component.printAll(g);
	}
}
