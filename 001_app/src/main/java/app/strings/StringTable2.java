/*
 * Holds a set of static strings, each passed through a position-keyed XOR when the class loads,
 * and builds one 106-character string from a packed integer table. decode reads a shared control
 * flag once. It uses its first two loop passes to set up the key characters, output buffer and
 * table, then fills two output characters on each later pass. Any exception returns errorResult.
 */
package app.strings;

class StringTable2 {
    /**
     * The static initializers run in declaration order at class load; decode returns
     * overflowResult and errorResult directly, while offsetSource and initialBuffer supply its
     * starting position and buffer.
     */
    static String overflowResult = xorTransform("");
    static String errorResult = xorTransform("");
    static String offsetSource = xorTransform("");
    static String initialBuffer = xorTransform("");
    static String fifthEntry = xorTransform("");
    static String sixthEntry = xorTransform("");
    static String seventhEntry = xorTransform("");
    static String eighthEntry = xorTransform("");
    static String ninthEntry = xorTransform("");
    static String tenthEntry = xorTransform("");
    static String eleventhEntry = xorTransform("");
    static String twelfthEntry = xorTransform("");
    static String thirteenthEntry = xorTransform("");
    static String fourteenthEntry = xorTransform("");
    static String fifteenthEntry = xorTransform("");
    static String sixteenthEntry = xorTransform("");
    static String seventeenthEntry = xorTransform("");
    static String eighteenthEntry = xorTransform("");
    static String nineteenthEntry = xorTransform("");
    static String twentiethEntry = xorTransform("");
    static String twentyFirstEntry = xorTransform("");
    static String twentySecondEntry = xorTransform("");

    // Unpacks two 4-bit nibbles per character from the packed table into a 106-character string.
    public Object decode() {
        // With the flag zero, index -2 creates the table and resets position to 0, and index -1
        // loads the key characters and a 108-slot buffer; both passes end in continue.
        int flag = ApplicationContext.controlFlag;
        char[] keyChars = null;
        char[] output = initialBuffer.toCharArray();
        int position = offsetSource.length();
        int[] packed = null;
        try {
            // Indices 0 through 52 each write slots 2*index and 2*index+1, so those 53 passes fill
            // exactly the 106 characters returned.
            for (int index = -2; index < 53; index++) {
                int current = index;
                int limit = -1;
                char[] target;
                int slot;
                char value;
                storeSecond: {
                    checkLimit: {
                        if (flag == 0) {
                            if (current == limit) {
                                keyChars = xorTransform("").toCharArray();
                                output = new char[108];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            current = index;
                            limit = -2;
                            if (flag != 0) {
                                break checkLimit;
                            }
                        }
                        if (current == limit) {
                            packed = new int[]{};
                            position = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        target = output;
                        slot = index << 1;
                        // Each nibble shift is (keyChars[p] >> p%7) & 0x1f, with p incremented
                        // afterwards, so one character consumes two positions; at index 3,
                        // position starts at 12 and the first shift uses keyChars[12] >> 5.
                        value = (char) ((packed[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (packed[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break storeSecond;
                        }
                        target[slot] = value;
                        // On the zero-flag path, position here is 4*index+2, so current is
                        // 5*index+2; that is at most 262 at index 52, below the 442 limit that
                        // returns overflowResult.
                        current = position + index;
                        limit = 442;
                    }
                    if (current >= limit) {
                        return overflowResult;
                    }
                    target = output;
                    slot = (index << 1) + 1;
                    value = (char) ((packed[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (packed[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                // The nonzero-flag path breaks out of storeSecond and lands here with slot 2*index
                // and the first value.
                target[slot] = value;
            }
            // Only the first 106 of the 108 slots are returned.
            return new String(output, 0, 106);
        } catch (Exception e2) {
            // Any exception in the loop, such as an out-of-range table or key index, yields
            // errorResult.
            return errorResult;
        }
    }

    // XORs each character with a repeating five-value key.
    private static String xorTransform(String str) {
        char[] charArray = str.toCharArray();
        int length = charArray.length;
        int i = 0;
        // A one-character input skips the first end check and goes straight to its only character;
        // an empty input returns at that check.
        boolean checkEnd = length != 1;
        while (true) {
            if (checkEnd) {
                if (i >= length) {
                    return new String(charArray);
                }
                checkEnd = false;
                continue;
            }
            char[] cArr = charArray;
            int slot = i;
            while (true) {
                char c = cArr[slot];
                int key;
                // The key repeats every five positions, so index 7 uses the same value as index 2,
                // namely 40; XOR is its own inverse, so applying the transform twice gives back
                // the input.
                switch (i % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 93;
                        break;
                }
                cArr[slot] = (char) (c ^ key);
                i++;
                if (length != 0) {
                    // The end check runs again after each character, so every character is changed
                    // exactly once, in order.
                    checkEnd = true;
                    break;
                }
                cArr = charArray;
                slot = length;
            }
        }
    }
}
