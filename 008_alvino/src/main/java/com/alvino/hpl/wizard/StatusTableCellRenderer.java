/*
 * Renders a status cell. A Boolean shows only an icon, the new-item icon for true and none for
 * false; any other value shows its text, with an icon chosen by comparing that text against
 * decoded constants. Colors follow isSelected unless the owning panel's suppressEvents flag is
 * set. One label is reused, so every call resets text, icon and colors.
 */
package com.alvino.hpl.wizard;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a status cell with an icon chosen from the cell value.
 */
class StatusTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Only the suppressEvents flag of the panel is read.
     */
    private final ObjectSelectionPanel styles;

    StatusTableCellRenderer(ObjectSelectionPanel styles) {
        this.styles = styles;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent
            (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {


        // Null becomes empty text and then goes through the text comparisons like any other
        // string.
        if (value == null) value = "";
        JLabel label = this;
        if (value instanceof Boolean) {
            if (((Boolean) value).booleanValue())
                label.setIcon(ObjectSelectionPanel.getNewItemIcon());
            else
                label.setIcon(null);

            label.setText("");
        }
        else if (value.toString().equalsIgnoreCase(decode(""))) {
            label.setIcon(ObjectSelectionPanel.getSynonymTableIcon());
            label.setText(value.toString());
        }
        else {
            // A substring match takes precedence over the exact obsolete match below; anything
            // matching neither falls back to the table icon.
            if (value.toString().indexOf(decode("")) > -1)
                label.setIcon(ObjectSelectionPanel.getNewItemIcon());
            else if (value.toString().equalsIgnoreCase(decode("")))
                label.setIcon(ObjectSelectionPanel.getObsoleteTableIcon());
            else
                label.setIcon(ObjectSelectionPanel.getTableIcon());
            label.setText(value.toString());
        }

        //Check focus:
        if (isSelected && !styles.suppressEvents) {
            //Selection and focus
            label.setForeground(UIManager.getColor(decode("")));
            label.setBackground(UIManager.getColor(decode("")));
        }
        else {
            // Used for unselected cells, and for every cell while suppressEvents is set.
            label.setForeground(UIManager.getColor(decode("")));
            label.setBackground(UIManager.getColor(decode("")));
        }

        return label;
    }

    // XORs each character with a key that repeats every five positions.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        // The length is checked first, so empty input returns unchanged; index 3, for example,
        // uses key 61.
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0: key = 74; break;
                case 1: key = 113; break;
                case 2: key = 72; break;
                case 3: key = 61; break;
                default: key = 71; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
