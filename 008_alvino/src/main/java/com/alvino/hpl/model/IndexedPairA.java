/*
 * Builds an indexed pair keyed by the first constructor argument, with its value produced by
 * decodeString and its index set to the ordinal.
 */
package com.alvino.hpl.model;

class IndexedPairA extends IndexedNameValuePair {
    IndexedPairA(String value, int ordinal) {
        super(value, IndexedPairA.decodeString(""), ordinal);
    }

    private static String decodeString(String input) {
        // Zero-length input is returned unchanged.
        if (input.length() == 0) return input;
        char[] tempStringArray = input.toCharArray();
        // Each character is XORed with one of five values picked by i % 5; a one-character input
        // gets exactly one pass.
        for (int i = 0, length = tempStringArray.length; length > 1 ? i < length : i == 0; i++) {
            tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 0x64
                    : i % 5 == 1 ? 0x1F : i % 5 == 2 ? 0x50 : i % 5 == 3 ? 0x6B : 0x11));
            if (!(length > 1)) {
                break;
            }
        }
        return new String(tempStringArray);
    }
}
