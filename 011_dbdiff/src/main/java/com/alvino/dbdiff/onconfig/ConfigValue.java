/*
 * Wraps one configuration value as a diff table cell, with a changed flag that StatusCellRenderer
 * reads to color the cell text. toString shows nullText for a null value.
 */
package com.alvino.dbdiff.onconfig;

public class ConfigValue {
    Object value;
    boolean changed;
    /**
     * Built at class load by XOR-masking the literal's chars by position mod 5, then interned.
     */
    public static final String nullText = new String(decodeChars("")).intern();

    ConfigValue(Object value) {
        this.value = value;

        if (value == null) {
            String text = nullText;
        }
    }

    public String toString() {
        return (value == null) ? nullText : value.toString();
    }

    /**
     * "10" and "10.00" both parse to 10.0 and are equal. "abc" fails to parse and is compared as
     * text. A non-ConfigValue argument falls back to Object.equals.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ConfigValue) {
            try {
                // numeric values are compared by value, anything else as text
                double d1 = Double.parseDouble(value.toString());
                double d2 = Double.parseDouble(((ConfigValue) obj).value.toString());
                return d1 == d2;
            }
            catch (Exception e) {
                if (value.toString().equals(((ConfigValue) obj).value.toString()))
                    return true;

                return false;
            }
        }
        else
            return super.equals(obj);
    }

    private static char[] decodeChars(String keyStr) {
        char[] key = keyStr.toCharArray();
        for(int i = 0; i < key.length; i = i+1) {
            // Mask by position mod 5: 55, 88, 126, 48, 66 for 0 to 4.
            key[i] ^= i%5 == 1?88:(i%5 == 3?48:(i%5 == 2?126:(i%5 == 0?55:66)));
        }

        return key;
    }
}
