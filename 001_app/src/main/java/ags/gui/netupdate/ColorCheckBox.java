/*
 * A checkbox whose background, foreground and border are recomputed by applyStyle from the
 * highlighted and bordered flags and the shared AbstractUpdatePage.invertFlag. The setters only
 * store these flags, so call applyStyle afterwards to make a change visible.
 */
package ags.gui.netupdate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

public class ColorCheckBox extends JCheckBox {
    // Decodes an obfuscated string by XOR with a repeating five-value key.
    private static String xorDecode(String s) {
        // toCharArray returns a copy, so the loop rewrites that array in place and leaves the
        // argument unchanged.
        char[] encryptedChars = s.toCharArray();
        int length = encryptedChars.length;
        int index = 0;
        int checkBounds;
        // A one-character input skips the bounds check on entry and is processed at once; an empty
        // input returns immediately.
        if (length == 1) {
            checkBounds = 0;
        } else {
            checkBounds = 1;
        }
        while (true) {
            if (checkBounds != 0) {
                if (index >= length) {
                    return new String(encryptedChars);
                }
                checkBounds = 0;
                continue;
            }
            char[] chars = encryptedChars;
            int position = index;
            while (true) {
                char c = chars[position];
                int key;
                // The key repeats every five positions, so the character at index 7 uses the same
                // key as index 2.
                switch (index % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 48;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[position] = (char) (c ^ key);
                index++;
                if (length != 0) {
                    checkBounds = 1;
                    break;
                }
                chars = encryptedChars;
                position = length;
            }
        }
    }

    /**
     * Field initialisers have already run at this point, so defaultColor is set before it is
     * applied.
     */
    public ColorCheckBox() {
        super.setBackground(defaultColor);
    }

    /**
     * When invertFlag is set, only the foreground is updated and border painting is turned off.
     * Otherwise highlighted picks the background, and bordered either installs border or clears
     * it. Returns this so callers can chain the call.
     */
    public Component applyStyle() {
        boolean invertFlag = AbstractUpdatePage.invertFlag;
        ColorCheckBox colorCheckBox = this;
        if (!invertFlag) {
            if (colorCheckBox.highlighted) {
                super.setBackground(this.highlightColor);
                setForeground(UIManager.getColor(xorDecode("")));
                if (invertFlag) {
                    super.setBackground(this.defaultColor);
                    colorCheckBox = this;
                    colorCheckBox.setForeground(UIManager.getColor(xorDecode("")));
                }
            } else {
                super.setBackground(this.defaultColor);
                colorCheckBox = this;
                colorCheckBox.setForeground(UIManager.getColor(xorDecode("")));
            }
        } else {
            colorCheckBox.setForeground(UIManager.getColor(xorDecode("")));
        }
        ColorCheckBox target = this;
        if (!invertFlag) {
            if (target.bordered) {
                setBorder(this.border);
                setBorderPainted(true);
                if (!invertFlag) {
                    return this;
                }
            }
            setBorder(null);
            target = this;
        }
        target.setBorderPainted(false);
        return this;
    }

    @Override
    public void setFont(Font font) {
        // Fonts supplied by the look and feel are dropped, so the checkbox takes its font from its
        // parent instead.
        if (font instanceof FontUIResource) {
            font = null;
        }
        super.setFont(font);
    }

    public boolean isBordered() {
        return this.bordered;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    private boolean highlighted;
    private boolean bordered;
    Color highlightColor = UIManager.getColor(xorDecode(""));
    boolean suppressed;
    Color defaultColor = UIManager.getColor(xorDecode(""));
    Color foregroundColor = UIManager.getColor(xorDecode(""));
    /**
     * Installed by applyStyle when bordered is true and invertFlag is false.
     */
    Border border;
}
