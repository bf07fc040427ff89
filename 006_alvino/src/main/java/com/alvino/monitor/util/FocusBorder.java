package com.alvino.monitor.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;

public class FocusBorder implements Border {
	private static final Color unfocusedColor = Color.gray;
	private static final Color focusedColor = Color.blue;
	private static final Insets insets = new Insets(4,4,4,4);
	
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * Draws a rounded outline over the component's bounds, blue while the
     * component owns the focus and gray otherwise. The given position and
     * size are not used.
     */
    public void paintBorder(Component c, Graphics g, int x, int y,
        int w, int h) {
    	g.setColor(c.isFocusOwner() ? focusedColor : unfocusedColor);
    	
    	Rectangle b = c.getBounds();
    	g.drawRoundRect(1, 1, b.width, b.height, 4, 4);
    }

    /**
     * Returns the fixed insets of this border.
     */
    public Insets getBorderInsets(Component c) {
        return insets;
    }
}
