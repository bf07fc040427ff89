package app.strings;

class StringDecryptor {

    /**
     * Each slot is filled once, at class initialisation, by running its literal through
     * xorTransform; decodeString uses slots 3 and 4 to seed the key position and output buffer,
     * and slots 1 and 2 as early and failure results.
     */
    static String stringSlot1 = xorTransform("");
    static String stringSlot2 = xorTransform("");
    static String stringSlot3 = xorTransform("");
    static String stringSlot4 = xorTransform("");
    static String stringSlot5 = xorTransform("");
    static String stringSlot6 = xorTransform("");
    static String stringSlot7 = xorTransform("");
    static String stringSlot8 = xorTransform("");
    static String stringSlot9 = xorTransform("");
    static String stringSlot10 = xorTransform("");
    static String stringSlot11 = xorTransform("");
    static String stringSlot12 = xorTransform("");
    static String stringSlot13 = xorTransform("");
    static String stringSlot14 = xorTransform("");
    static String stringSlot15 = xorTransform("");
    static String stringSlot16 = xorTransform("");
    static String stringSlot17 = xorTransform("");
    static String stringSlot18 = xorTransform("");

    /**
     * Rebuilds a 136-char string two chars per pass, for positions 0 to 67, each char made as high
     * nibble times 16 plus low nibble taken from hexChunks[bpos]; any exception inside returns
     * stringSlot2.
     */
    public Object decodeString() {
        // When flag is zero, passes -2 and -1 set up hexChunks, keyLen, keyChars and a 138-char
        // buffer before the real positions begin; when nonzero, pass -2 sets left and right both
        // to -2 and breaks out to the left >= right test, so it returns stringSlot1 at once.
        int flag = ApplicationContext.flag;
        char[] keyChars = null;
        char[] decoded = stringSlot4.toCharArray();
        int keyLen = stringSlot3.length();
        int[] hexChunks = null;
        try {
            for (int bpos = -2; bpos < 68; bpos++) {
                int left = bpos;
                int right = -1;
                char[] target;
                int index;
                char value;
                store: {
                    check: {
                        if (flag == 0) {
                            if (left == right) {
                                keyChars = xorTransform("")
                                        .toCharArray();
                                decoded = new char[138];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            left = bpos;
                            right = -2;
                            if (flag != 0) {
                                break check;
                            }
                        }
                        if (left == right) {
                            hexChunks = new int[]{};
                            keyLen = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        // each output char is built from two 4-bit nibbles
                        target = decoded;
                        index = bpos << 1;
                        // Each nibble shift is (keyChars[k] >> (k % 7)) & 0x1f, using k before the
                        // increment, so it lies in 0..31, and keyLen advances by two per char and
                        // four per pass; for example nibbles 4 and 1 give 4*16+1 = 65.
                        value = (char) ((hexChunks[bpos] >> (keyChars[keyLen] >> keyLen++ % 7 & 0x1f) & 0xf) * 16
                                + (hexChunks[bpos] >> (keyChars[keyLen] >> keyLen++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break store;
                        }
                        target[index] = value;
                        // After the even char is stored, left becomes keyLen + bpos and is
                        // compared with 562; reaching that bound ends decoding early with
                        // stringSlot1.
                        left = keyLen + bpos;
                        right = 562;
                    }
                    if (left >= right) {
                        return stringSlot1;
                    }
                    target = decoded;
                    // The odd index 2*bpos+1 pairs with the even index 2*bpos, so the 68 passes
                    // fill indices 0 to 135.
                    index = (bpos << 1) + 1;
                    value = (char) ((hexChunks[bpos] >> (keyChars[keyLen] >> keyLen++ % 7 & 0x1f) & 0xf) * 16
                            + (hexChunks[bpos] >> (keyChars[keyLen] >> keyLen++ % 7 & 0x1f) & 0xf));
                }
                target[index] = value;
            }
            // Only the first 136 chars of the buffer form the result, and flag does not change
            // what is returned here.
            String result = new String(decoded, 0, 136);
            if (flag == 0) {
                return result;
            }
            return result;
        } catch (Exception ex) {
            return stringSlot2;
        }
    }

    // XORs each char with a repeating 5-value key
    private static String xorTransform(String encoded) {
        // Each char is XORed exactly once with a key picked by i % 5; because XOR is its own
        // inverse, applying the method twice restores the input.
        char[] arr = encoded.toCharArray();
        int n = arr.length;
        int i = 0;
        int checkEnd;
        // checkEnd decides whether to test for the end before transforming: a one-char array goes
        // straight to the transform, while other lengths check i >= n first, so an empty input
        // returns at once.
        if (n == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (i >= n) {
                    return new String(arr);
                }
                checkEnd = 0;
                continue;
            }
            char[] buffer = arr;
            int index = i;
            while (true) {
                char c = buffer[index];
                int j;
                switch (i % 5) {
                    case 0:
                        j = 117;
                        break;
                    case 1:
                        j = 105;
                        break;
                    case 2:
                        j = 90;
                        break;
                    case 3:
                        j = 9;
                        break;
                    default:
                        j = 37;
                        break;
                }
                // XOR flips the bits of c that are set in j; for example 'A' (65) at i = 0 becomes
                // 65 ^ 117 = 52.
                buffer[index] = (char) (c ^ j);
                i++;
                // For any non-empty input this breaks back to the outer loop, which stops once i
                // reaches n.
                if (n != 0) {
                    checkEnd = 1;
                    break;
                }
                buffer = arr;
                index = n;
            }
        }
    }
}
