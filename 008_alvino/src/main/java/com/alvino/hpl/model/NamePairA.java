/*
 * Builds a name-value pair keyed by the constructor argument, with its value taken from
 * decodeString.
 */
package com.alvino.hpl.model;

class NamePairA extends NameValuePair {
    NamePairA(String value) {
        super(value, NamePairA.decodeString(""));
    }

    private static String decodeString(String input) {
        // Zero-length input is returned unchanged.
        if (input.length() == 0) return input;
        char[] tempStringArray = input.toCharArray();
        // Each character is XORed with one of five values picked by i % 5; a one-character input
        // gets exactly one pass.
        for (int i = 0, length = tempStringArray.length; length > 1 ? i < length : i == 0; i++) {
            tempStringArray[i] = (char) (tempStringArray[i] ^ (i % 5 == 0 ? 0x15
                    : i % 5 == 1 ? 0x4F : i % 5 == 2 ? 0x6B : i % 5 == 3 ? 0x20 : 0x6D));
            if (!(length > 1)) {
                break;
            }
        }
        return new String(tempStringArray);
    }
}
