/*
 * A Swing component that draws one icon and can lay a second, smaller icon over its bottom-right
 * corner. It takes its preferred size from the first icon. The owning SummaryPanel passes in the
 * first icon at construction and swaps the second in or out through the setters. When the shared
 * ModelNode.mode is 0, paint draws the first icon at the origin and then the overlay, and it stops
 * early if either icon is missing.
 */
package com.alvino.ha.graph;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

class IconOverlay extends JComponent
{
	/**
	 * The base icon, drawn at (0, 0); it also sets the component's preferred size.
	 */
	Icon primaryIcon;
	/**
	 * The overlay icon; null means no overlay is drawn.
	 */
	Icon secondaryIcon;

	int offsetX;
	int offsetY;

	private final SummaryPanel owner;

	public IconOverlay(SummaryPanel panel, Icon icon) {

		owner = panel;
		
		primaryIcon =  icon;

	}

	public void setPrimaryIcon(Icon newIcon) {

		primaryIcon = newIcon;

	}

	public void setSecondaryIcon(Icon newIcon) {

		secondaryIcon = newIcon;

	}
	
	public void setOffsetX(int offset) {

		offsetX = offset;

	}

	public void setOffsetY(int offset) {

		offsetY = offset;

	}

	public void paint(Graphics g) {
		int tag = ModelNode.mode;

		super.paint(g);
		Icon icon = primaryIcon;
		
		if (tag == 0) {

			if (icon == null) {

				return;
			}

			primaryIcon.paintIcon(this, g, 0, 0);
			icon = secondaryIcon;

		}

		// The overlay is placed so its right and bottom edges meet the base icon's edges; a 48x48
		// base with a 16x16 overlay puts the overlay at (32, 32).
		if (tag == 0) {

			if (icon == null) {

				return;

			}

			icon = secondaryIcon;

		}

		// the secondary icon sits in the bottom-right corner of the primary one
		icon.paintIcon(this, g, primaryIcon.getIconWidth() -
					                 secondaryIcon.getIconWidth(),
					    primaryIcon.getIconHeight() -
		                             secondaryIcon.getIconHeight());


	}

	/**
	 * Follows the base icon, so a 32x24 icon gives 32x24; the overlay never changes the size.
	 */
	public Dimension getPreferredSize() {

		if (primaryIcon !=null) {

			return new Dimension(primaryIcon.getIconWidth(),
								 primaryIcon.getIconHeight());

		}

		// With no base icon the component still reserves a 48 by 48 square.
		return new Dimension(48, 48);

	}
}
