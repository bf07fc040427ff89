/*
 * A hidden column whose display value comes from the property named in its constructor, while its
 * cell value reads a second property whose key is fixed for the whole class.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class LookupColumn extends HiddenPropertyColumn {

    LookupColumn(String name, int width, String key) {
        super(name, width, key);
    }

    public Object getCellValue(DatabaseObject databaseobject) {
        return databaseobject.getProperty(propertyKey);
    }

    /**
     * Decoded once when the class loads and shared by every instance; the key passed to the
     * constructor does not change it.
     */
    private static String propertyKey = xorString("".toCharArray());

    // Decodes a string literal by XOR with a repeating five-value key.
    private static String xorString(char[] p_chars) {
        int i = 0;
        while (i < p_chars.length) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 41;
                    break;
                case 1:
                    k = 82;
                    break;
                case 2:
                    k = 68;
                    break;
                case 3:
                    k = 92;
                    break;
                default:
                    k = 95;
                    break;
            }
            p_chars[i] ^= k;
            i++;
        }
        return new String(p_chars).intern();
    }

}
