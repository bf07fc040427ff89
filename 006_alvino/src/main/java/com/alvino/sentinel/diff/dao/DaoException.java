/*
 * Checked exception whose getMessage returns one fixed class-wide text, which the static block
 * decodes once by XOR with a five-entry key chosen by position.
 */
package com.alvino.sentinel.diff.dao;

public class DaoException extends Exception {

    public static int errorCount;

    private static String message;

    // decodes the fixed message text
    static {
        char[] t = "".toCharArray();
        int i = 0;
        do {
            t[i] = (char)(t[i] ^ new char[] {103, 86, 67, 17, 13}[i % 5]);
            i++;
        } while (i < t.length);
        message = new String(t).intern();
    }

    public String getMessage() {
        return message;
    }

}
