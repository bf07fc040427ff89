/*
 * Renders a table cell as a label whose icon depends on the row's Item type and whose colors come
 * from look-and-feel defaults. For every cell it reads the Item from column 4 of the table's
 * model, which must be a TableSorter, and asks ItemTableModel.iconForType for the matching icon.
 * Selected and unselected cells take their background and foreground from different UIManager
 * keys. Those keys are held in a four-entry string table filled when the class loads. Every cell
 * gets the same 4-pixel empty border.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.sentinel.Item;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class ServerStatusRenderer extends DefaultTableCellRenderer {

    /**
     * One border instance, made once per renderer and reused for every cell it paints.
     */
    Border emptyBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass sets the text from value and returns this same renderer object, which is
        // why the JLabel cast holds. Because every cell reuses that one label, the icon, colors
        // and border below must be set on each call or they would carry over from the previous
        // cell.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Casting assumes the table was given a TableSorter as its model; any other model throws
        // ClassCastException here.
        TableSorter model = (TableSorter) table.getModel();
        // Whatever column is being painted, column 4 of the same row must hold an Item. A null
        // there throws when getType is called.
        Item item = (Item) model.getValueAt(row, 4);
        Icon icon = ItemTableModel.iconForType(item.getType());
        label.setIcon(icon);

        // These calls overwrite the colors the superclass chose. Selected cells use table entries
        // 2 and 0 as UIManager color keys, and unselected cells use entries 3 and 1.
        if (isSelected) {
            label.setBackground(UIManager.getColor(strings[2]));
            label.setForeground(UIManager.getColor(strings[0]));
        } else {
            label.setBackground(UIManager.getColor(strings[3]));
            label.setForeground(UIManager.getColor(strings[1]));
        }
        // Replaces any focus border the superclass set, so focused and unfocused cells get
        // identical padding.
        label.setBorder(emptyBorder);
        return label;
    }

    private static java.lang.String[] strings;

    // decode the obfuscated string table
    static {
        // Each of the four entries is built the same way: every character is XORed with one of
        // five keys chosen by its index modulo 5, and the result is interned.
        String[] decodedStrings = new String[4];
        char[] chars0 = "".toCharArray();
        for (int offset0 = 0; offset0 < chars0.length; offset0++) {
            switch (offset0 % 5) {
                case 0:
                    chars0[offset0] = (char) (chars0[offset0] ^ 108);
                    break;
                case 1:
                    chars0[offset0] = (char) (chars0[offset0] ^ 54);
                    break;
                case 2:
                    chars0[offset0] = (char) (chars0[offset0] ^ 126);
                    break;
                case 3:
                    chars0[offset0] = (char) (chars0[offset0] ^ 78);
                    break;
                default:
                    chars0[offset0] = (char) (chars0[offset0] ^ 61);
                    break;
            }
        }
        decodedStrings[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        for (int offset1 = 0; offset1 < chars1.length; offset1++) {
            switch (offset1 % 5) {
                case 0:
                    chars1[offset1] = (char) (chars1[offset1] ^ 108);
                    break;
                case 1:
                    chars1[offset1] = (char) (chars1[offset1] ^ 54);
                    break;
                case 2:
                    chars1[offset1] = (char) (chars1[offset1] ^ 126);
                    break;
                case 3:
                    chars1[offset1] = (char) (chars1[offset1] ^ 78);
                    break;
                default:
                    chars1[offset1] = (char) (chars1[offset1] ^ 61);
                    break;
            }
        }
        decodedStrings[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        for (int offset2 = 0; offset2 < chars2.length; offset2++) {
            switch (offset2 % 5) {
                case 0:
                    chars2[offset2] = (char) (chars2[offset2] ^ 108);
                    break;
                case 1:
                    chars2[offset2] = (char) (chars2[offset2] ^ 54);
                    break;
                case 2:
                    chars2[offset2] = (char) (chars2[offset2] ^ 126);
                    break;
                case 3:
                    chars2[offset2] = (char) (chars2[offset2] ^ 78);
                    break;
                default:
                    chars2[offset2] = (char) (chars2[offset2] ^ 61);
                    break;
            }
        }
        decodedStrings[2] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        for (int offset3 = 0; offset3 < chars3.length; offset3++) {
            switch (offset3 % 5) {
                case 0:
                    chars3[offset3] = (char) (chars3[offset3] ^ 108);
                    break;
                case 1:
                    chars3[offset3] = (char) (chars3[offset3] ^ 54);
                    break;
                case 2:
                    chars3[offset3] = (char) (chars3[offset3] ^ 126);
                    break;
                case 3:
                    chars3[offset3] = (char) (chars3[offset3] ^ 78);
                    break;
                default:
                    chars3[offset3] = (char) (chars3[offset3] ^ 61);
                    break;
            }
        }
        decodedStrings[3] = new String(chars3).intern();
        strings = decodedStrings;
    }
}
