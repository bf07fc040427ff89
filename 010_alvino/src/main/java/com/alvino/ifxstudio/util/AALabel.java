/*
 * Sets text and shape anti-aliasing on or off according to its flag before the normal label
 * painting; the flag starts on.
 */
package com.alvino.ifxstudio.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label that draws its text anti-aliased, unless that is switched off.
 */
public class AALabel extends JLabel {

    private boolean antiAlias = true;

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
        // Repaints at once so the change shows without waiting for another paint.
        repaint();
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    protected void paintComponent(Graphics g) {
        // A Graphics that is not a Graphics2D cannot take rendering hints, so the label is painted
        // with that context's own settings.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias
                    ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAlias
                    ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        // The hints are set before the label paints its text, so the text is drawn with them.
        super.paintComponent(g);
    }
}
