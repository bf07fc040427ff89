/*
 * Decodes string constants at class load by passing each through toXorChars and then decodeChars,
 * which xors the chars in place with a repeating five-char key and interns the result. buildResult
 * rebuilds a char buffer from an int array and the decoded seed text, packing two 4-bit fields
 * into each char, and returns result early or fallback on an exception.
 */
package com.alvino.global.sqlexec;

/**
 * Holds string constants that are stored encoded and decoded when the class loads.
 */
class SqlStrings {

    static String result = decodeChars(toXorChars(""));
    static String fallback = decodeChars(toXorChars(""));
    static String lengthKey = decodeChars(toXorChars(""));
    static String dataText = decodeChars(toXorChars(""));
    static String optionOne = decodeChars(toXorChars(""));
    static String optionTwo = decodeChars(toXorChars(""));
    static String optionThree = decodeChars(toXorChars(""));
    static String optionFour = decodeChars(toXorChars(""));


    private static String seedText = decodeChars(toXorChars(""));

    public Object buildResult() {
        char[] buffer = dataText.toCharArray();
        int index = lengthKey.length();
        int[] meta = null;
        char[] seed = null;
        try {
            // Passes -2 and -1 set up meta, index, seed and buffer; passes 0 to 12 each fill
            // positions 2i and 2i+1.
            for (int i = -2; i < 13; i++) {
                if (i == -1) {
                    seed = seedText.toCharArray();
                    buffer = new char[27];
                } else if (i == -2) {
                    meta = new int[]{};
                    index = 0;
                } else {
                    // Each nibble comes from meta[i] shifted by (seed[index] >> (index % 7)) &
                    // 0x1f, then masked to 0..15; the first is the high half, so nibbles 0x4 and
                    // 0x1 give char 0x41. index advances once per nibble.
                    buffer[i << 1] = (char) (((meta[i] >> ((seed[index] >> index++ % 7) & 0x1f)) & 0b1111) * 0x10 +
                            ((meta[i] >> ((seed[index] >> index++ % 7) & 0x1f)) & 0b1111));
                    // The check sits between the two writes, so the second char of that pass is
                    // skipped.
                    if (index + i >= 118) {
                        return result;
                    }
                    buffer[(i << 1) + 1] = (char) (((meta[i] >> ((seed[index] >> index++ % 7) & 0x1f)) & 0b1111) * 0x10 +
                            ((meta[i] >> ((seed[index] >> index++ % 7) & 0x1f)) & 0b1111));
                }
            }
            // Only the first 25 of the 27 chars form the string.
            String value = new String(buffer, 0, 25);
            return value;
        } catch (Exception exc) {
            // Any exception during setup or filling yields fallback.
            return fallback;
        }
    }


    /**
     * Converts the text to chars; a single char is additionally xored with 0x3a.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            // Arrays of length 0 or at least 2 come back unchanged.
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        // Only a single-char array reaches this xor.
        chars[0] ^= 0x3a;
        return chars;
    }

    /**
     * Decodes encoded chars to an actual String value using xor and returns an
     * interned version of the string.
     */
    private static String decodeChars(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            // The key char repeats every five positions, so positions 0 and 5 share 'l'.
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'l');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '6');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'g');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '4');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ ':');
                    break;
            }
        }
        // Interning makes equal decoded constants share one pooled instance.
        String value = new String(chars).intern();
        return value;
    }
}
