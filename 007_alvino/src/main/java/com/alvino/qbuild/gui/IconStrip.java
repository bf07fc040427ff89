/*
 * Paints a row of icons left to right and reports as its preferred width the extent reached by the
 * last paint.
 */
package com.alvino.qbuild.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

public class IconStrip extends JComponent {

    int width;
    protected Icon[] icons;

    public IconStrip() {
        icons = new Icon[0];
    }

    public void setIcons(Icon[] icons) {
        this.icons = icons;
    }

    @Override
    public void paint(Graphics g) {
        int i = Config.mode;
        super.paint(g);
        width = 1;
        // When Config.mode is not zero the loop breaks on its first pass, so nothing is painted
        // and width stays 1. Null icons are skipped and take no space.
        for (Icon icon : icons) {
            if (i == 0) {
                if (icon != null) {
                    icon.paintIcon(this, g, width, 1);
                    width += icon.getIconWidth() + 2;
                }
                if (i == 0) continue;
            }
            break;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The width comes from the last paint, so it is 0 before any paint. Icons 16 and 20 wide
        // give 1 + 18 + 22 = 41.
        d.setSize(width, d.getHeight());
        return d;
    }

}
