/*
 * Renders a table cell as one shared, centered, opaque label. A Boolean cell value picks one of
 * two icons, and the colors depend on whether the row is selected. Every cell drawn by a renderer
 * reuses the same label, so each call sets the background and foreground again before returning
 * it.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class CheckCellRenderer implements TableCellRenderer {

    /**
     * A single label is returned for every cell, and any property not set in a call keeps its
     * value from the previous cell.
     */
    JLabel label;

    /**
     * Chooses between the two unselected background colors when the row is not selected.
     */
    boolean highlight;

    Icon selectedIcon;

    Icon unselectedIcon;

    /** The parent page */
    private final ItemTablePage panel;

    public CheckCellRenderer(ItemTablePage panel) {
        this.panel = panel;
        label = new JLabel();
        selectedIcon = IconLoader.getIcon(decodeString(""));
        unselectedIcon = IconLoader.getIcon(decodeString(""));

        // Initialise rendering attributes
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setOpaque(true);
        label.setBackground(UIManager.getColor(decodeString("")));
    }

    public Component getTableCellRendererComponent(JTable table,
        Object obj,
        boolean selected,
        boolean focused,
        int row,
        int col) {
        // This local is reused for three tests in turn: whether the value is a Boolean, whether
        // the row is selected, and the highlight flag. Only Boolean values change the icon.
        boolean isSelected = obj instanceof Boolean;

        if (isSelected) {
            if ((Boolean) obj) {
                label.setIcon(selectedIcon);
            } else {
                label.setIcon(unselectedIcon);
            }
        }

        // A selected row takes the selection colors and returns at once, so highlight has no
        // effect on selected rows.
        isSelected = table.isRowSelected(row);

        if (isSelected) {
            label.setBackground(UIManager.getColor(decodeString("")));
            label.setForeground(UIManager.getColor(decodeString("")));
            label.setOpaque(true);
            return (label);
        }

        isSelected = highlight;

        if (!isSelected) {
            label.setBackground(UIManager.getColor(decodeString("")));
        } else {
            label.setBackground(UIManager.getColor(decodeString("")));
        }

        label.setForeground(UIManager.getColor(decodeString("")));
        label.setOpaque(true);
        return (label);
    }

    /**
     * Unmasks a literal by XORing each character with one of five keys picked by its index modulo
     * 5, so indexes 0 and 5 share a key. Applying XOR twice restores the input.
     */
    private static String decodeString(String s) {
        int len, i;
        char[] encryptedChars = s.toCharArray();

        for (i = 0, len = encryptedChars.length; i < len; i++) {
            switch (i % 5) {
                case 1:
                    encryptedChars[i] ^= 0x4B /*K*/;
                    break;
                case 0:
                    encryptedChars[i] ^= 0x41 /*A*/;
                    break;
                case 3:
                    encryptedChars[i] ^= 0x11;
                    break;
                case 2:
                    encryptedChars[i] ^= 0x1B;
                    break;
                default:
                    encryptedChars[i] ^= 0x34 /*4*/;
            }
        }

        return (new String(encryptedChars));
    }
}
