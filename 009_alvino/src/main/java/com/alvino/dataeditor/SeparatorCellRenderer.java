/*
 * Table cell renderer that can draw a horizontal line across the cell and can switch to a dimmed
 * fixed text. The constructor builds the line colour and the dim colour by blending two UIManager
 * colours each through ServerStudioUtils.blendColor, using weights 128 and 64. If either lookup or
 * blend throws, it falls back to fixed RGB values. setSeparatorVisible toggles the line that paint
 * draws over the normal cell. setHighlighted and setFaded both write the same flag and, when true,
 * replace the text and apply the dim colour.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class SeparatorCellRenderer extends DefaultTableCellRenderer {

    private boolean drawSeparator;
    private Color normalColor, dimColor;

    public SeparatorCellRenderer() {
        try {
            normalColor = UIManager.getColor(decodeText(""));
            normalColor = ServerStudioUtils.blendColor(UIManager.getColor(decodeText("")), normalColor, 128);
        } catch (Exception e) {
            // Any exception while looking up or blending falls back to a fixed light red.
            normalColor = new Color(255, 120, 120);
        }

        try {
            dimColor = UIManager.getColor(decodeText(""));
            dimColor = ServerStudioUtils.blendColor(UIManager.getColor(decodeText("")), dimColor, 64);
        } catch (Exception e) {
            dimColor = new Color(120, 120, 120);
        }
    }

    private static RenderingHints renderingHints;

    private void applyRenderingHints(Graphics g) {
        if (g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) g;

            if (renderingHints == null) {
                HashMap hints = new HashMap();
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                renderingHints = new RenderingHints(hints);
            }

            try {
                g2d.setRenderingHints(renderingHints);
            } catch (Throwable t) {
            }
        }
    }

    public void setSeparatorVisible(boolean isVisible) {
        drawSeparator = isVisible;
    }

    public void setHighlighted(boolean blue) {
        // Passing false only clears the flag; the text and foreground set by an earlier true call
        // stay until changed elsewhere.
        highlighted = blue;
        if (blue) {
            setText(decodeText(""));
            setForeground(dimColor);
        }
    }

    public void setFaded(boolean fade) {
        highlighted = fade;
        if (fade) {
            setText(decodeText(""));
            setForeground(dimColor);
        }
    }
    private boolean highlighted;

    @Override
    public void paint(Graphics g) {
        // The line is drawn after the normal paint, so it lies on top of the cell text.
        super.paint(g);
        if (drawSeparator) {
            int r = getWidth();
            int n = getHeight();

            g.setColor(normalColor);
            // The line sits at three fifths of the height using integer division, for example y =
            // 12 for height 20 and y = 10 for height 17, and spans the full width.
            g.drawLine(0, 3 * n / 5, r, 3 * n / 5);
        }
    }

    /**
     * XORs each character with one of five fixed values picked by index modulo 5; a second call
     * undoes the first.
     */
    private static String decodeText(String text) {
        char[] data = text.toCharArray();
        final int length = data.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0: {
                    data[i] ^= 0x4c;
                    break;
                }
                case 1: {
                    data[i] ^= 0x6c;
                    break;
                }
                case 2: {
                    data[i] ^= 0x32;
                    break;
                }
                case 3: {
                    data[i] ^= 0x13;
                    break;
                }
                default: {
                    data[i] ^= 0x34;
                    break;
                }
            }
        }
        return(new String(data));
    }
}
