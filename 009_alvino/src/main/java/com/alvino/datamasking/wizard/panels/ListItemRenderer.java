/*
 * Renders list cells with one reused opaque label, showing a MaskingRandomFormattedString by its
 * name and any other value by toString. Background and foreground come from UIManager colors
 * picked by selection state. The same JLabel instance is returned for every cell, so each call
 * must set its text and both colors again or values from the previously painted cell would remain.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingRandomFormattedString;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class ListItemRenderer extends JLabel implements ListCellRenderer {
    public ListItemRenderer() {
        // Without opacity the background color set for each cell would not be painted.
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // A null value renders as blank text instead of failing on toString.
        if (value == null) {
            value = "";
        }

        if (value instanceof MaskingRandomFormattedString) {
            value = ((MaskingRandomFormattedString) value).getName();
        }

        setText(value.toString());
        setBackground((isSelected) ? UIManager.getColor(xorDecode("")) : UIManager.getColor(xorDecode("")));
        setForeground((isSelected) ? UIManager.getColor(xorDecode("")) : UIManager.getColor(xorDecode("")));
        return this;
    }

    // Decodes a string XOR-ed with a repeating five-value key.
    private static String xorDecode(String str) {
        char[] cArr = str.toCharArray();
        int cLen = cArr.length;
        int idx = 0;
        while (idx < cLen) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 41;
                    break;
            }
            // The key cycles with the index modulo 5, so index 7 gives 7 % 5 = 2 and uses key 106;
            // applying the same pass twice restores the input.
            cArr[idx] = (char) (cArr[idx] ^ key);
            idx++;
        }
        return new String(cArr);
    }
}
