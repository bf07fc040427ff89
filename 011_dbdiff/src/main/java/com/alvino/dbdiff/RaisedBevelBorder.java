/*
 * Raised bevel border for a DatabaseDiffPanel that paints its own lines instead of the standard
 * four-sided bevel. An area taller than it is wide gets left, right and inner-right edges. Other
 * areas get top, bottom and right edges, and with a nonzero mode both sets are drawn.
 */
package com.alvino.dbdiff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

class RaisedBevelBorder extends BevelBorder
{
    private final DatabaseDiffPanel scheme;

    public RaisedBevelBorder(DatabaseDiffPanel scheme)
    {
        super(RAISED);
        this.scheme = scheme;
    }

    protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        int h = height;
        int w = width;

        g.translate(x, y);

        // A square area, for example 20 by 20, is not vertical and takes only the horizontal
        // branch in mode 0.
        boolean vertical = height > width;
        if (vertical)
        {
            g.setColor(getHighlightOuterColor(c));
            g.drawLine(0, 0, 0, h);

            g.setColor(getShadowOuterColor(c));
            g.drawLine(w - 1, 0, w - 1, h);

            g.setColor(getShadowInnerColor(c));
            g.drawLine(w - 2, 0, w - 2, h);
        }
        if (!vertical || DatabaseDiffPanel.mode != 0)
        {
            /* Draw the bulk of the border */
            g.setColor(getHighlightOuterColor(c));
            g.drawLine(0, 0, w - 0, 0);
            g.drawLine(1, 0, w - 1, 0);

            g.setColor(getShadowOuterColor(c));
            g.drawLine(0, h - 1, w - 0, h - 1);
            g.drawLine(w - 1, 0, w - 1, h);

            g.setColor(getShadowInnerColor(c));
            g.drawLine(0, h - 2, w, h - 2);
        }
        // Undoing the translate and restoring the colour returns the Graphics to the state the
        // caller passed in.
        g.translate(-x, -y);
        g.setColor(oldColor);

    }
}
