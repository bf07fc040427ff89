/*
 * Draws a one-pixel rectangle around a component, and reserves 4 pixels on the left and right and
 * none on top or bottom. Its color blends the document table's grid color with a look-and-feel
 * color, using the given alpha. The color is fixed at construction, and any Throwable while
 * computing it falls back to black. The border reports itself as not opaque, so the component must
 * paint the area behind it.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.PersistentDecoration;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

class ThemedBorder implements Border, PersistentDecoration
{
    /**
     * Set once in the constructor and read on every paint; later theme or grid color changes are
     * not picked up.
     */
    Color borderColor;
    /**
     * The same Insets object is returned to every caller, so changing it changes the spacing
     * wherever this border is used.
     */
    Insets insets;
    private final DataEditorSettings document;
    
    public ThemedBorder(final DataEditorSettings document, final int alpha)
    {
        this.document = document;
        this.insets = new Insets(0, 4, 0, 4);
        try
        {
            this.borderColor = UIManager.getColor(decode(""));
            // The table's grid color, the UI color and alpha all go to blendColor; a failure in
            // either lookup or in the blend lands in the catch below.
            this.borderColor = ServerStudioUtils.blendColor(document.table.getGridColor(), this.borderColor, alpha);
        }
        catch (Throwable t)
        {
            this.borderColor = new Color(0, 0, 0);
        }
    }
    
    public Insets getBorderInsets(final Component component)
    {
        return this.insets;
    }
    
    /**
     * Coordinates start at the graphics origin, and the caller's color is restored afterwards. For
     * a 100 by 20 area, drawRect(0, 0, 99, 19) covers pixels 0 to 99 and 0 to 19, which exactly
     * fills the area.
     */
    public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int borderWidth, final int borderHeight)
    {
        final Color color = graphics.getColor();
        final int height = borderHeight;
        final int width = borderWidth;
        graphics.setColor(this.borderColor);
        graphics.drawRect(0, 0, width - 1, height - 1);
        graphics.setColor(color);
    }
    
    public boolean isBorderOpaque()
    {
        return false;
    }
    
    /**
     * The index modulo 5 picks one of 91, 34, 119, 85 and 24 to XOR onto each character, with
     * index 5 back at 91. The result is a new string, an empty input is returned as is, and
     * applying it twice yields the input.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        if (length == 0) return new String(chars);
        int index = 0;
        int pending;
        if (length <= 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 24;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
