/*
 * Maps a property to one of two fixed labels decoded when the class loads: the text "1" picks the
 * first label, and any other value, null included, picks the second.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class SwitchColumn extends PropertyColumn {

    public SwitchColumn(String name, int width, String propertyName) {
        super(name, width, propertyName);
    }


    public Object getValue(DatabaseObject object) {
        Object value = super.getValue(object);
        // When TableController.controlFlag is nonzero the property is ignored and the string "1"
        // is returned instead of a label.
        if (TableController.controlFlag == 0) {
            if ("1".equals(value))
                return labels[0];
            else
                return labels[1];
        } else {
            return "1";
        }
    }

    /**
     * Both labels are static, so every SwitchColumn shows the same pair whatever property it
     * reads.
     */
    private static String[] labels = {xorString("".toCharArray()), xorString("".toCharArray())};

    // Decodes a string literal by XOR with a repeating five-value key.
    private static String xorString(char[] p_chars) {
        int i = 0;
        while (i < p_chars.length) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 103;
                    break;
                case 1:
                    k = 88;
                    break;
                case 2:
                    k = 113;
                    break;
                case 3:
                    k = 51;
                    break;
                default:
                    k = 68;
                    break;
            }
            p_chars[i] ^= k;
            i++;
        }
        return new String(p_chars).intern();
    }
}
