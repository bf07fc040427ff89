/*
 * I/O exception whose message is produced by the private decode when each instance is constructed.
 * decode copies its input and XORs each character with one of five keys, picked by the character's
 * index mod 5.
 */
package com.alvino.unload;

import java.io.IOException;

/**
 * I/O exception carrying a fixed message.
 */
public class UnloadException extends IOException {
    /**
     * Creates the exception with its fixed message.
     */
    public UnloadException() {
        // decode runs anew for every instance, so each construction repeats the transformation.
        super(decode(""));
    }

    /**
     * Empty input returns at once; otherwise each character is XORed in place and applying it
     * twice restores the input.
     */
    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        final int length = array.length;
        if (length == 0) return new String(array);
        int i = (length > 1) ? 1 : 0;
        int n = 0;
        while (true) {
            if (i != 0) {
                if (n >= length) {
                    return new String(array);
                }
                i = 0;
            }
            else {
                char[] array2 = array;
                int n2 = n;
                while (true) {
                    final char c = array2[n2];
                    int n4 = 0;
                    switch (n % 5) {
                        case 0: {
                            n4 = 33;
                            break;
                        }
                        case 1: {
                            n4 = 24;
                            break;
                        }
                        case 2: {
                            n4 = 37;
                            break;
                        }
                        case 3: {
                            n4 = 82;
                            break;
                        }
                        default: {
                            n4 = 58;
                            break;
                        }
                    }
                    array2[n2] = (char)(c ^ n4);
                    ++n;
                    // Always true after the empty check, so the inner loop handles exactly one
                    // character per pass.
                    if (length != 0) {
                        i = 1;
                        break;
                    }
                    array2 = array;
                    n2 = length;
                }
            }
        }
    }
}
