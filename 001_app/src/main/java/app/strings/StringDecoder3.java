/*
 * Rebuilds text at runtime: each static field is set by passing a literal through a position-keyed
 * XOR, and decode() builds a longer string from 4-bit nibbles of an int table, picked out by
 * shifts taken from key characters. decode() reads cipherData and keySource, which class loading
 * sets first. Any exception during assembly makes it return fallbackText instead.
 */
package app.strings;

class StringDecoder3 {
    /**
     * Static initializers run top to bottom when the class loads, so every field holds xorCipher's
     * result before decode() can read it.
     */
    static String decodedA = xorCipher("");
    static String fallbackText = xorCipher("");
    static String keySource = xorCipher("");
    static String cipherData = xorCipher("");
    static String decodedE = xorCipher("");
    static String decodedF = xorCipher("");
    static String decodedG = xorCipher("");
    static String decodedH = xorCipher("");
    static String decodedI = xorCipher("");

    public Object decode() {
        // The mode value decides which branches and labeled breaks of the loop body run. The setup
        // at indices -2 and -1 follows the mode checks shown.
        int mode = ApplicationContext.G;
        char[] keyChars = null;
        char[] output = cipherData.toCharArray();
        // On the mode-zero path this starting value is replaced by 0 at index -2.
        int position = keySource.length();
        int[] data = null;
        try {
            // Indices -2 and -1 set up the data and key; the rest rebuild two chars per entry from 4-bit nibbles
            for (int index = -2; index < 29; index++) {
                int probe = index;
                int target = -1;
                char[] dest;
                int slot;
                char value;
                assign: {
                    checkBounds: {
                        if (mode == 0) {
                            if (probe == target) {
                                keyChars = xorCipher("")
                                        .toCharArray();
                                // The 29 entries for indices 0 to 28 write two chars each, filling
                                // slots 0 to 57 of this 59-char buffer.
                                output = new char[59];
                                if (mode == 0) {
                                    continue;
                                }
                            }
                            probe = index;
                            target = -2;
                            if (mode != 0) {
                                break checkBounds;
                            }
                        }
                        if (probe == target) {
                            data = new int[]{};
                            position = 0;
                            if (mode == 0) {
                                continue;
                            }
                        }
                        dest = output;
                        slot = index << 1;
                        // For each nibble, keyChars[position] is shifted right by position % 7 and
                        // its low 5 bits give a shift for data[index], and the low 4 bits of that
                        // result are kept. For example, nibbles 3 and 10 give 3*16+10 = 58. Each
                        // char uses two key positions, so each entry uses four.
                        value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (data[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (mode != 0) {
                            break assign;
                        }
                        dest[slot] = value;
                        probe = position + index;
                        target = 246;
                    }
                    // Returns decodedA as soon as position plus index reaches 246.
                    if (probe >= target) {
                        return decodedA;
                    }
                    dest = output;
                    slot = (index << 1) + 1;
                    value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (data[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                dest[slot] = value;
            }
            // Only the first 57 of the chars written go into the result.
            String result = new String(output, 0, 57);
            if (mode == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            // An exception anywhere in the assembly gives fallbackText, never a partial string.
            return fallbackText;
        }
    }

    private static String xorCipher(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int pos = 0;
        int checkEnd;
        // checkEnd says whether to test for the end before the next XOR. A one-char input skips
        // that test and is XORed at once. An empty input returns an empty string right away.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (pos >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] buffer = chars;
            int slot = pos;
            while (true) {
                // XOR with a five-value repeating key
                buffer[slot] = (char) (buffer[slot] ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 53 : 32 : 50 : 100 : 124));
                // After each char the outer loop tests pos against length again, so every char is
                // XORed once.
                pos++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                buffer = chars;
                slot = length;
            }
        }
    }
}
