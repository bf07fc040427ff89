package com.alvino.tablereorg.ids11.v2;

import javax.swing.JLabel;

/**
 * A label that paints its background.
 */
public class ColoredLabel extends JLabel {

	public ColoredLabel() {
		setOpaque(true);
	}
}
