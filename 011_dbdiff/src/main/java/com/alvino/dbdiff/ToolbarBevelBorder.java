/*
 * Bevel border for a DatabaseDiffPanel that draws a thin two-tone frame with its own line
 * placement. Because the constructor passes LOWERED, BevelBorder's painting goes through
 * paintLoweredBevel. paintRaisedBevel is also overridden, with a frame one pixel wide.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

class ToolbarBevelBorder extends BevelBorder
{
    private final DatabaseDiffPanel owner;

    ToolbarBevelBorder(DatabaseDiffPanel owner)
    {
        super(LOWERED);
        this.owner = owner;
    }

    /*
     * Paint the border for a raised bevel.
     */
    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        g.translate(x, y);
        /* Draw the bulk of the border */
        g.setColor(getHighlightOuterColor(c));
        // For a w by h area the last row is h - 1 and the last column is w - 1, so each line stays
        // inside the area.
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);

        g.setColor(getHighlightInnerColor(c));
        g.setColor(getShadowOuterColor(c));

        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);
        g.setColor(getShadowInnerColor(c));

        g.translate(-x, -y);
        g.setColor(oldColor);

    }

    /**
     * Draws a two-pixel shadow on the top and left and a one-pixel highlight on the bottom and
     * right, which makes the area look sunken.
     */
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        g.translate(x, y);

        /* Draw the bulk of the border */
        g.setColor(getShadowInnerColor(c));
        g.drawLine(0, 0, 0, h - 1);
        g.drawLine(1, 0, w - 1, 0);

        g.setColor(getShadowOuterColor(c));
        // The inner shadow lines start one pixel in and stop one pixel short, so they do not
        // overlap the outer ones.
        g.drawLine(1, 1, 1, h - 2);
        g.drawLine(2, 1, w - 2, 1);

        g.setColor(getHighlightOuterColor(c));
        // For example, in a 10 by 6 area the highlight runs along y 5 and x 9.
        g.drawLine(1, h - 1, w - 1, h - 1);
        g.drawLine(w - 1, 1, w - 1, h - 2);

        g.setColor(getHighlightInnerColor(c));

        // Undoing the translate and restoring the colour returns the Graphics to the state the
        // caller passed in.
        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
