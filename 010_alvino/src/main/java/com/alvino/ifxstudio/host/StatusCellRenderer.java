/*
 * Table cell renderer that sets one of two icons, both loaded by IconLoader at construction,
 * beside the cell text. The icon depends on whether the cell value equals BuildFlags.primaryValue
 * or BuildFlags.secondaryValue. Text and colours come from DefaultTableCellRenderer, and only the
 * icon is chosen here.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StatusCellRenderer extends DefaultTableCellRenderer {
    Icon primaryIcon;
    Icon secondaryIcon;
    private final BuildFlags owner;
    private static String[] stringTable = {
            decodeString(""),
            decodeString("")
    };

    StatusCellRenderer(BuildFlags owner) {
        this.owner = owner;

        primaryIcon = IconLoader.getIcon( stringTable[0]);
        secondaryIcon = IconLoader.getIcon(stringTable[1]);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        int fl = BuildFlags.flagged;
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        try {
            // With BuildFlags.flagged at zero, a primaryValue match shows primaryIcon, a
            // secondaryValue match shows secondaryIcon, and any other value clears the icon. The
            // clearing matters because DefaultTableCellRenderer reuses one label for every cell.
            boolean matches = BuildFlags.primaryValue.equals(value);
            if(fl == 0) {
                if(matches) {
                    label.setIcon( primaryIcon);
                    return label;
                }
                matches = BuildFlags.secondaryValue.equals(value);
            }
            if(matches) {
                label.setIcon(secondaryIcon);
                if(fl == 0) return label;
            }
            label.setIcon(null);
        } catch(Exception e) {
            label.setIcon(secondaryIcon);
        }
        return label;
    }

    // XORs every character with a key repeating every five positions
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
