package app.strings;

/**
 * Internal class for managing string resources.
 */
class ResourceStrings {
    /**
     * Each field is set once, during class initialization, by passing its literal through
     * xorTransform.
     */
    static String text1 = xorTransform("");
    static String text2 = xorTransform("");
    static String text3 = xorTransform("");
    static String text4 = xorTransform("");
    static String text5 = xorTransform("");
    static String text6 = xorTransform("");
    static String text7 = xorTransform("");
    static String text8 = xorTransform("");
    static String text9 = xorTransform("");
    static String text10 = xorTransform("");
    static String text11 = xorTransform("");
    static String text12 = xorTransform("");
    static String text13 = xorTransform("");
    static String text14 = xorTransform("");
    static String text15 = xorTransform("");
    static String text16 = xorTransform("");
    static String text17 = xorTransform("");
    static String text18 = xorTransform("");
    static String text19 = xorTransform("");
    static String text20 = xorTransform("");

    ResourceStrings() {
    }

    /**
     * Unpacks two characters per entry of a nibble table; the loop's flow
     * depends on the shared control flag.
     */
    public Object decode() {
        // The flag is read once on entry, and every later branch tests this local copy, so a
        // change to the shared flag during the loop does not affect this call.
        int flowMode = ApplicationContext.state;
        char[] key = null;
        char[] output = text4.toCharArray();
        int position = text3.length();
        int[] data = null;
        try {
            // With the flag at 0, indexes -2 and -1 are setup passes. At -2, the second check
            // matches, which loads data and resets position. At -1, the first check matches, which
            // builds the key and an 83-char buffer. Indexes 0 to 40 then each unpack one data
            // entry.
            for (int index = -2; index < 41; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int slot;
                char value;
                secondHalf: {
                    firstHalf: {
                        if (flowMode == 0) {
                            if (left == right) {
                                key = xorTransform("")
                                        .toCharArray();
                                output = new char[83];
                                if (flowMode == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            right = -2;
                            if (flowMode != 0) {
                                break firstHalf;
                            }
                        }
                        if (left == right) {
                            data = new int[]{};
                            position = 0;
                            if (flowMode == 0) {
                                continue;
                            }
                        }
                        target = output;
                        // Entry index fills slots 2*index and 2*index+1, so entry 40 writes slots
                        // 80 and 81.
                        slot = index << 1;
                        // Each nibble's shift comes from the key at position p, as (key[p] >> p %
                        // 7) & 31, and then p moves on by one. For example, p = 9 with key char
                        // 100 gives 100 >> 2 = 25, so the nibble is bits 25 to 28 of the entry.
                        // The first nibble becomes the high half of the character.
                        value = (char) ((data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (flowMode != 0) {
                            break secondHalf;
                        }
                        target[slot] = value;
                        left = position + index;
                        right = 342;
                    }
                    // Position grows by two per character, so left is 5*index+2 here, and this
                    // exit needs that to reach 342.
                    if (left >= right) {
                        return text1;
                    }
                    target = output;
                    slot = (index << 1) + 1;
                    value = (char) ((data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (data[index] >> (key[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                target[slot] = value;
            }
            // Only slots 0 to 80 form the result, so slot 81, written by the last entry, is
            // dropped.
            String result = new String(output, 0, 81);
            if (flowMode == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            // Any exception raised while unpacking, such as an index out of range, turns into this
            // fallback value.
            return text2;
        }
    }

    /** XORs each character with a key that repeats every five positions. */
    private static String xorTransform(String s) {
        // The XOR works in place on this array, and a new String is built from it only after every
        // position is done.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int pending;
        // A one-character input goes straight to the transform. Longer inputs pass the bounds
        // check first, and an empty input returns from that check at once.
        if (length == 1) {
            pending = 0;
        } else {
            pending = 1;
        }
        while (true) {
            if (pending != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] buffer = chars;
            int offset = index;
            while (true) {
                char c = buffer[offset];
                int mask;
                // The mask cycles every five positions: position 7 gives 7 % 5 = 2, so that
                // character is XORed with 68. Because XOR with the same mask undoes itself,
                // applying the method twice restores the input.
                switch (index % 5) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                buffer[offset] = (char) (c ^ mask);
                index++;
                // After each character, control goes back to the outer bounds check, which ends
                // the loop once index reaches length.
                if (length != 0) {
                    pending = 1;
                    break;
                }
                buffer = chars;
                offset = length;
            }
        }
    }
}
