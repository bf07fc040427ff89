/*
 * Holds nineteen static strings, each set at class initialization by passing a literal through
 * xorDecode, and an instance method that assembles a 14-character value. decodeValue first runs
 * two setup iterations that fill the key, the output buffer and the packed int data. Each later
 * iteration turns one data element into two characters, and every character is built from two
 * 4-bit fields picked by key-derived shift amounts. Any exception yields encodedB, and a bound
 * check can return encodedA instead.
 */
package app.strings;

class EncodedStringsA2 {
    static String encodedA = xorDecode("");

    static String encodedB = xorDecode("");

    static String encodedC = xorDecode("");

    static String encodedD = xorDecode("");

    static String encodedE = xorDecode("");

    static String encodedF = xorDecode("");

    static String encodedG = xorDecode("");

    static String encodedH = xorDecode("");

    static String encodedI = xorDecode("");

    static String encodedJ = xorDecode("");

    static String encodedK = xorDecode("");

    static String encodedL = xorDecode("");

    static String encodedM = xorDecode("");

    static String encodedN = xorDecode("");

    static String encodedO = xorDecode("");

    static String encodedP = xorDecode("");

    static String encodedQ = xorDecode("");

    static String encodedR = xorDecode("");

    static String encodedS = xorDecode("");

    /**
     * Rebuilds the value from packed nibble data; returns encodedB if decoding fails.
     */
    public Object decodeValue() {
        // Read once. The setup branches below are taken, and followed by continue, only when this
        // is zero.
        int flag = ApplicationContext.controlFlag;
        char[] key = null;
        // Initial buffer and position. On the zero-flag path both are replaced by the setup
        // iterations before any character is written.
        char[] result = encodedD.toCharArray();
        int position = encodedC.length();
        int[] data = null;
        try {
            // Indexes -2 and -1 are setup passes. Indexes 0 to 6 each write result[2*index] and
            // result[2*index+1], filling slots 0 to 13.
            for (int index = -2; index < 7; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int targetIndex;
                char value;
                second: {
                    check: {
                        if (flag == 0) {
                            // Matches only at index -1, where right is still -1, and loads the key
                            // and allocates the 16-slot output.
                            if (left == right) {
                                key = xorDecode("")
                                        .toCharArray();
                                result = new char[16];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            right = -2;
                            if (flag != 0) {
                                break check;
                            }
                        }
                        // With right now -2, this matches only at index -2, which resets data and
                        // starts position at 0.
                        if (left == right) {
                            data = new int[]{};
                            position = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        // two nibbles selected by the key form one output character
                        target = result;
                        targetIndex = index << 1;
                        // Each half reads key[position], shifts it right by position mod 7 and
                        // keeps 5 bits as a shift count, then keeps 4 bits of data[index].
                        // Position advances twice per character, so four per index. Example: at
                        // index 2 position starts at 8, so the high nibble shifts by key[8] >> 1 &
                        // 0x1f and the low nibble by key[9] >> 2 & 0x1f.
                        value = (char) ((data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break second;
                        }
                        target[targetIndex] = value;
                        // Bound check before the odd slot: encodedA is returned once position plus
                        // index reaches 74.
                        left = position + index;
                        right = 74;
                    }
                    if (left >= right) {
                        return encodedA;
                    }
                    target = result;
                    // Odd slot of the pair, built from the next two key positions.
                    targetIndex = (index << 1) + 1;
                    value = (char) ((data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                target[targetIndex] = value;
            }
            // Only the first 14 of the 16 slots form the returned string.
            String decoded = new String(result, 0, 14);
            if (flag == 0) {
                return decoded;
            }
            return decoded;
        } catch (Exception e) {
            return encodedB;
        }
    }

    /**
     * Reverses the five-key XOR applied to the constant strings.
     */
    private static String xorDecode(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int position = 0;
        int checkDone;
        // A single character starts straight in the decode state. Any other length starts at the
        // end test, so empty input returns at once.
        if (length == 1) {
            checkDone = 0;
        } else {
            checkDone = 1;
        }
        while (true) {
            if (checkDone != 0) {
                if (position >= length) {
                    return new String(charArray);
                }
                checkDone = 0;
                continue;
            }
            char[] buffer = charArray;
            int slot = position;
            while (true) {
                char current = buffer[slot];
                int mask;
                // The mask cycles through five values by position. For example, position 7 gives 7
                // % 5 = 2 and mask 18. Applying the same masks again restores the input, since XOR
                // is its own inverse.
                switch (position % 5) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                buffer[slot] = (char) (current ^ mask);
                position++;
                // Reached only with non-empty input, so each pass decodes one character and goes
                // back to the end test.
                if (length != 0) {
                    checkDone = 1;
                    break;
                }
                buffer = charArray;
                slot = length;
            }
        }
    }
}
