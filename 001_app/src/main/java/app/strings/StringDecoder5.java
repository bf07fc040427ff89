package app.strings;

class StringDecoder5 {

    /**
     * Every static field is decoded through xorDecrypt once, in declaration order, when the class
     * initializes.
     */
    static String decodedText = xorDecrypt("");

    static String fallbackText = xorDecrypt("");

    static String keyText = xorDecrypt("");

    static String dataText = xorDecrypt("");


    static String encodedPart5 = xorDecrypt("");
    static String encodedPart6 = xorDecrypt("");
    static String encodedPart7 = xorDecrypt("");
    static String encodedPart8 = xorDecrypt("");
    static String encodedPart9 = xorDecrypt("");
    static String encodedPart10 = xorDecrypt("");
    static String encodedPart11 = xorDecrypt("");
    static String encodedPart12 = xorDecrypt("");
    static String encodedPart13 = xorDecrypt("");
    static String encodedPart14 = xorDecrypt("");

    public Object decodeTable() {
        // The flag is read once, and every test below uses this copy; these comments trace the
        // flag == 0 path.
        int flag = ApplicationContext.controlFlag;
        char[] keyChars = null;
        char[] destinationChars = dataText.toCharArray();
        int keyIndex = keyText.length();
        int[] derivedTable = null;
        try {
            // Each table entry yields two characters, each built from two nibbles
            for (int i = -2; i < 65; i++) {
                int probe = i;
                int limit = -1;
                char[] target;
                int targetIndex;
                char value;
                store: {
                    firstChar: {
                        // With flag == 0, pass i == -2 creates derivedTable and resets keyIndex,
                        // pass i == -1 loads keyChars and allocates the output, and passes 0 to 64
                        // write indices 2i and 2i+1.
                        if (flag == 0) {
                            if (probe == limit) {
                                keyChars = xorDecrypt("").toCharArray();
                                // 65 entries fill slots 0 to 129, and only the first 129 are kept
                                // when the result is built.
                                destinationChars = new char[131];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            probe = i;
                            limit = -2;
                            if (flag != 0) {
                                break firstChar;
                            }
                        }
                        if (probe == limit) {
                            derivedTable = new int[]{};
                            keyIndex = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        target = destinationChars;
                        targetIndex = i * 2;
                        // Each shift is (keyChars[keyIndex] >> (keyIndex % 7)) & 31, read at the
                        // old index before keyIndex advances, so each character uses two key
                        // positions; for keyIndex 3 the key char is shifted right 3 and masked to
                        // 0..31, and the high nibble times 16 plus the low one gives a char from 0
                        // to 255.
                        value = (char) (((derivedTable[i] >> (keyChars[keyIndex] >> keyIndex++ % 7 & 31) & 15) * 16
                                + (derivedTable[i] >> (keyChars[keyIndex] >> keyIndex++ % 7 & 31) & 15)));
                        if (flag != 0) {
                            break store;
                        }
                        target[targetIndex] = value;
                        // After the first character of entry i, keyIndex is 4i + 2, so this probe
                        // is 5i + 2, for example 52 at i = 10.
                        probe = keyIndex + i;
                        limit = 534;
                    }
                    if (probe >= limit) {
                        return decodedText;
                    }
                    target = destinationChars;
                    targetIndex = i * 2 + 1;
                    value = (char) (((derivedTable[i] >> (keyChars[keyIndex] >> keyIndex++ % 7 & 31) & 15) * 16
                            + (derivedTable[i] >> (keyChars[keyIndex] >> keyIndex++ % 7 & 31) & 15)));
                }
                target[targetIndex] = value;
            }
            String result = new String(destinationChars, 0, 129);
            if (flag == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            return fallbackText;
        }
    }

    // XORs each char with a repeating five-value key
    private static String xorDecrypt(String src) {
        char[] dst = src.toCharArray();
        int length = dst.length;
        int index = 0;
        while (index < length) {
            // The key repeats every five positions, so index 7 uses the same value as index 2, and
            // applying the method twice returns the input.
            dst[index] = (char) (dst[index] ^ (char) (index % 5 == 0 ? 90 : index % 5 == 1 ? 92 : index % 5 == 2 ? 50 : index % 5 == 3 ? 81 : 83));
            index++;
        }
        return new String(dst);
    }
}
