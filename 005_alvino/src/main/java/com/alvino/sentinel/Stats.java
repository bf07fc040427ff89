/*
 * Stores statistics as strings by name and reads them back as numbers or as hit and miss
 * percentages. put routes each key through the shared aliases table, while has and the getters
 * look names up exactly as given. The two percentage methods use a stored ratio when one exists
 * and otherwise derive it from two counters. Key and alias strings are built once at class load
 * through decodeChars and then decodeString.
 */
package com.alvino.sentinel;

import java.util.HashMap;

public class Stats {

    private HashMap values = new HashMap();

    /**
     * Shared by every instance and filled only by the static block; a key with no entry here is
     * stored unchanged.
     */
    static HashMap aliases = new HashMap();

    private static String[] keys = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    static {
        aliases.put(keys[5], keys[5]);
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(keys[4], keys[4]);
        aliases.put(keys[2], decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(keys[0], decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
        aliases.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
    }

    /* package */Stats(){
    }

    /**
     * For example, if aliases maps a to b, put(a, 5) stores 5 under b, and has(a) stays false
     * unless another key aliases to a.
     */
    void put(String key, String value) {
        String alias = (String) aliases.get(key);
        if (alias != null) {
            key = alias;
        }
        values.put(key, value);
    }

    public boolean has(String key) {
        return this.values.containsKey(key);
    }

    /**
     * A missing or unparsable value yields 0; "12" gives 12, but "1.5" also gives 0 because
     * Long.parseLong rejects the decimal point.
     */
    public long getLong(String key) {
        long ret = 0L;
        String value = (String) values.get(key);
        if (value != null) {
            try {
                ret = Long.parseLong(value);
            } catch (NumberFormatException e) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Same fallback as getLong: "1.5" gives 1.5, while a missing key or "abc" gives 0.0.
     */
    public double getDouble(String key) {
        double ret = 0.00;
        String value = (String) values.get(key);
        if (value != null) {
            try {
                ret = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Returns null only for a missing key; a value containing '.' becomes a Double and any other a
     * Long, so "7" gives Long 7 and "1e5" falls to Long 0.
     */
    public Number getNumber(String key) {
        String value = (String) values.get(key);
        if (value == null) {
            return null;
        }
        try {
            if (value.indexOf('.') >= 0) {
                return new Double(Double.parseDouble(value));
            }
            return new Long(Long.parseLong(value));
        } catch (NumberFormatException e) {
            // unparsable values count as zero
        }
        return new Long(0);
    }

    public double getHitPercent() {
        if (values.containsKey(keys[3])) {
            return getDouble(keys[3]);
        }
        // no ratio provided directly, so calc manually from the two counters
        double ret = 0.00;
        long total = getLong(keys[4]);
        long excluded = getLong(keys[5]);
        // A ratio is derived only when both counters are positive and total exceeds excluded;
        // otherwise 0.0 comes back.
        if (total > excluded && total > 0 && excluded > 0) {
            // The division runs in long arithmetic before widening to double: total 200 and
            // excluded 50 give 100*150/200 = 75, while total 3 and excluded 1 give 66, not 66.67.
            ret = 100 * (total - excluded) / total;
        }
        return ret;
    }

    /**
     * Mirrors getHitPercent with keys[1] as the stored ratio, keys[0] as total and keys[2] as
     * excluded.
     */
    public double getMissPercent() {
        if (values.containsKey(keys[1])) {
            return getDouble(keys[1]);
        }
        // no ratio provided directly, so calc manually from the two counters
        double ret = 0.00;
        long total = getLong(keys[0]);
        long excluded = getLong(keys[2]);
        if (total > excluded && total > 0 && excluded > 0) {
            ret = 100 * (total - excluded) / total;
        }
        return ret;
    }

    /**
     * Position i is XORed with xorKeys[i % 5], so the sixth char reuses 24 and the seventh 14; a
     * one-char input is XORed with 1 first, then with 24.
     */
    private static char[] decodeChars(String text) {
        // Convert to a character array for easier processing
        char[] chars = text.toCharArray();
        // Single characters get an extra mask
        if (chars.length == 1) {
            chars[0] ^= 1;
        }
        // A key to XOR the characters against
        int[] xorKeys = { 24, 14, 127, 99, 1 };

        // Process the characters from within a loop
        int idx = 0, key = 0, len = 0, i = 0;
        for (i = 0, len = chars.length; i < len; i++) {
            idx = i % xorKeys.length;
            key = xorKeys[idx];
            chars[i] ^= key;
        }
        return chars;
    }

    /**
     * Interning makes equal results share one String instance, though map lookups still compare
     * with equals.
     */
    private static String decodeString(char[] chars) {
        StringBuffer buffer = new StringBuffer();
        for (int idx = 0, len = chars.length; idx < len; idx++) {
            buffer.append(chars[idx]);
        }

        return buffer.toString().intern();
    }

}
