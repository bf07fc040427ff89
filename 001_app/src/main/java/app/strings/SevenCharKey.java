/*
 * Builds a seven-char string from 4-bit pieces of an int table, choosing each piece's bit position
 * from chars of a decoded source string, and returns a decoded fallback string when any exception
 * is thrown. buildKey reads ApplicationContext.mode once. In mode 0, step -2 installs the table
 * and resets index, and step -1 decodes the source and allocates a nine-char buffer. Steps 0 to 3
 * then address data[step] and slots 2*step and 2*step+1. The static fields are decoded at class
 * load by decodeString.
 */
package app.strings;

class SevenCharKey {
    static String keyPart1 = decodeString("");
    static String fallbackKey = decodeString("");
    static String keyPart3 = decodeString("");
    static String keyPart4 = decodeString("");
    static String keyPart5 = decodeString("");
    static String keyPart6 = decodeString("");
    static String keyPart7 = decodeString("");
    static String keyPart8 = decodeString("");
    static String keyPart9 = decodeString("");
    static String keyPart10 = decodeString("");
    static String keyPart11 = decodeString("");
    static String keyPart12 = decodeString("");
    static String keyPart13 = decodeString("");
    static String keyPart14 = decodeString("");
    static String keyPart15 = decodeString("");

    // Assembles the key from the packed data; the runtime mode selects the control path.
    public Object buildKey() {
        int mode = ApplicationContext.mode;
        char[] source = null;
        // Both start values are replaced in mode 0 before any read, index at step -2 and output at
        // step -1.
        char[] output = keyPart4.toCharArray();
        int index = keyPart3.length();
        int[] data = null;
        try {
            for (int step = -2; step < 4; step++) {
                int current = step;
                int limit = -1;
                char[] target;
                int slot;
                char value;
                toStore: {
                    toBoundCheck: {
                        if (mode == 0) {
                            // While limit is still -1, this branch runs only on step -1.
                            if (current == limit) {
                                source = decodeString("")
                                        .toCharArray();
                                output = new char[9];
                                if (mode == 0) {
                                    continue;
                                }
                            }
                            current = step;
                            limit = -2;
                            if (mode != 0) {
                                break toBoundCheck;
                            }
                        }
                        if (current == limit) {
                            data = new int[]{};
                            index = 0;
                            if (mode == 0) {
                                continue;
                            }
                        }
                        target = output;
                        slot = step << 1;
                        // The shift for each nibble is (source[i] >> (i % 7)) & 0x1f, with i read
                        // before the increment, so it falls in 0..31. The two nibbles combine as
                        // high*16+low, for example 2 and 10 give 42, using source[i] and
                        // source[i+1].
                        value = (char) ((data[step] >> (source[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                                + (data[step] >> (source[index] >> index++ % 7 & 0x1f) & 0xf));
                        if (mode != 0) {
                            break toStore;
                        }
                        target[slot] = value;
                        // current is index + step; at step 1, index is 6 after the even slot,
                        // giving 7 against the limit of 46.
                        current = index + step;
                        limit = 46;
                    }
                    if (current >= limit) {
                        return keyPart1;
                    }
                    target = output;
                    // The odd slot takes the next two source chars, so step 3 would write slot 7
                    // from source[14] and source[15].
                    slot = (step << 1) + 1;
                    value = (char) ((data[step] >> (source[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                            + (data[step] >> (source[index] >> index++ % 7 & 0x1f) & 0xf));
                }
                target[slot] = value;
            }
            // Keeps the first seven of the nine buffer chars.
            String s = new String(output, 0, 7);
            if (mode == 0) {
                return s;
            }
            return s;
        } catch (Exception e) {
            // Every exception in the build, including the null table reached when mode is nonzero,
            // returns this field instead of a partial result.
            return fallbackKey;
        }
    }

    // Reverses the position-dependent XOR applied to the literal.
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int mask;
                // The mask depends only on index % 5, so index 6 uses the case-1 mask.
                switch (index % 5) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 122;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                // Applying the same XOR twice gives back the first char, so this step undoes an
                // earlier one with the same masks.
                target[pos] = (char) (ch ^ mask);
                index++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                pos = length;
            }
        }
    }
}
