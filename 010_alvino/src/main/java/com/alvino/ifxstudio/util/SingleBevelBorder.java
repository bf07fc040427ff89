/*
 * Draws a bevel one pixel wide: a raised border puts the highlight color on the top and left and
 * the shadow on the bottom and right, a lowered one swaps them. The insets are 1 on every side to
 * match the single lines drawn.
 */
package com.alvino.ifxstudio.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.border.BevelBorder;

/**
 * A bevel border one line wide: light on the top and left of a raised
 * border, dark for a lowered one.
 */
public class SingleBevelBorder extends BevelBorder {

    public SingleBevelBorder(int bevelType, Color highlight, Color shadow) {
        super(bevelType, highlight, shadow);
    }

    public static SingleBevelBorder createLoweredBorder() {
        return new SingleBevelBorder(LOWERED, SystemColor.controlLtHighlight, SystemColor.controlShadow);
    }

    public static SingleBevelBorder createRaisedBorder() {
        return new SingleBevelBorder(RAISED, SystemColor.controlLtHighlight, SystemColor.controlShadow);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        // Fills the caller's Insets object and returns it rather than making a new one.
        insets.set(1, 1, 1, 1);
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Only the outer highlight and shadow colors are used, since there is one line per side.
        Color topLeft = bevelType == RAISED ? getHighlightOuterColor(c) : getShadowOuterColor(c);
        Color bottomRight = bevelType == RAISED ? getShadowOuterColor(c) : getHighlightOuterColor(c);
        g.setColor(topLeft);
        // Each line runs to width - 1 and height - 1 so it stays inside the area; a width of 10
        // draws from x to x + 9.
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(bottomRight);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }
}
