/*
 * Wraps one value for display in a comparison table and prints it through toString. A null value
 * falls back to a shared default text, which is computed once when the class loads.
 */
package com.alvino.versioncontrol;

class DisplayCell {

    private static String defaultText;

    Object value;

    boolean modified;

    private final ComparisonTable owner;

    static {
        // The default text is built by transforming a character array position by position with a
        // five-step cycle, then interning the result.
        char data[] = "".toCharArray();
        int i = 0;
        while (i < data.length) {
            data[i] ^= (i % 5) == 0 ? 1 : (i % 5) == 1 ? 103 : (i % 5) == 2 ? 89
                    : (i % 5) == 3 ? 12 : 61;
            i++;
        }
        defaultText = (new String(data)).intern();
    }

    DisplayCell(ComparisonTable owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public String toString() {
        // The null fallback applies only in mode 0; in other modes value.toString() is called
        // directly.
        if (ConfigFlags.mode == 0) {
            if (value == null)
                return defaultText;
        }
        return value.toString();
    }
}
