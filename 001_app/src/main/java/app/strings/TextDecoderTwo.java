/*
 * Decodes text in two stages: an XOR pass over string literals, then a nibble pass over an integer
 * table. Each static field is set at class initialisation by passing its literal through
 * xorWithKey. decodeText copies ApplicationContext.flowMode once, uses two setup iterations to
 * load the table, the key characters and a 40-char output buffer, and then turns each table entry
 * into two characters. If any exception is thrown, it returns eyString01; otherwise it returns 38
 * decoded characters.
 */
package app.strings;

// Holds XOR-encoded string constants and decodes an embedded character table.
class TextDecoderTwo {

    /**
     * These fields are assigned in order while the class initialises, before decodeText can read
     * eyString00 through eyString03.
     */
    static String eyString00 = TextDecoderTwo.xorWithKey("");
    static String eyString01 = TextDecoderTwo.xorWithKey("");
    static String eyString02 = TextDecoderTwo.xorWithKey("");
    static String eyString03 = TextDecoderTwo.xorWithKey("");
    static String eyString04 = TextDecoderTwo.xorWithKey("");
    static String eyString05 = TextDecoderTwo.xorWithKey("");
    static String eyString06 = TextDecoderTwo.xorWithKey("");
    static String eyString07 = TextDecoderTwo.xorWithKey("");
    static String eyString08 = TextDecoderTwo.xorWithKey("");
    static String eyString09 = TextDecoderTwo.xorWithKey("");
    static String eyString10 = TextDecoderTwo.xorWithKey("");
    static String eyString11 = TextDecoderTwo.xorWithKey("");
    static String eyString12 = TextDecoderTwo.xorWithKey("");
    static String eyString13 = TextDecoderTwo.xorWithKey("");
    static String eyString14 = TextDecoderTwo.xorWithKey("");
    static String eyString15 = TextDecoderTwo.xorWithKey("");
    static String eyString16 = TextDecoderTwo.xorWithKey("");
    static String eyString17 = TextDecoderTwo.xorWithKey("");
    static String eyString18 = TextDecoderTwo.xorWithKey("");
    static String eyString19 = TextDecoderTwo.xorWithKey("");
    static String eyString20 = TextDecoderTwo.xorWithKey("");
    static String eyString21 = TextDecoderTwo.xorWithKey("");
    static String eyString22 = TextDecoderTwo.xorWithKey("");
    static String eyString23 = TextDecoderTwo.xorWithKey("");
    static String eyString24 = TextDecoderTwo.xorWithKey("");

    public Object decodeText() {
        // Every branch tests this single copy of flowMode, so all iterations follow the same path
        // for the whole call.
        int flag = ApplicationContext.flowMode;
        char[] keyChars = null;
        // The setup iterations reassign output and position when flag is zero, so these starting
        // values matter only on the other path.
        char[] output = eyString03.toCharArray();
        int position = TextDecoderTwo.eyString02.length();
        int[] table = null;
        try {
            // Index -2 sets up table and position, and index -1 sets up keyChars and output.
            // Indices 0 to 18 then decode nineteen entries into slots 0 to 37.
            for (int index = -2; index < 19; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int slot;
                char value;
                pairHalf: {
                    evenHalf: {
                        if (flag == 0) {
                            if (left == right) {
                                keyChars = TextDecoderTwo.xorWithKey("")
                                        .toCharArray();
                                // Forty chars hold the 38 decoded slots, leaving two unused at the
                                // end.
                                output = new char[40];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            right = -2;
                            if (flag != 0) {
                                break evenHalf;
                            }
                        }
                        if (left == right) {
                            table = new int[]{};
                            position = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        // Each table entry yields two characters, each built from two key-selected nibbles.
                        target = output;
                        // The first character of entry index goes to slot 2*index; index 10 writes
                        // slot 20.
                        slot = index << 1;
                        // Java reads keyChars[position] and position % 7 before the increment
                        // takes effect. The key char, shifted right by the old position modulo 7
                        // and masked to 0..31, picks which four bits of the entry to take. For
                        // example, key char 100 at position 2 gives 100 >> 2 = 25, so bits 25 to
                        // 28 are used. The high nibble times 16 plus the low nibble gives a char
                        // in 0..255.
                        value = (char) ((table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break pairHalf;
                        }
                        target[slot] = value;
                        // Four key positions are used per entry, so here position is 4*index+2 and
                        // left is 5*index+2. That reaches 92 at index 18, still below 170.
                        left = position + index;
                        right = 170;
                    }
                    if (left >= right) {
                        return eyString00;
                    }
                    target = output;
                    // The odd slot takes the entry's second character from the following two key
                    // positions.
                    slot = (index << 1) + 1;
                    value = (char) ((table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                target[slot] = value;
            }
            // All 38 decoded characters, entries 0 to 18, make up the result; the last two buffer
            // slots are left out.
            String string = new String(output, 0, 38);
            if (flag == 0) {
                return string;
            }
            return string;
        } catch (Exception exception) {
            // Any exception during decoding, for example an index beyond table or keyChars,
            // returns eyString01 in place of a partial result.
            return eyString01;
        }
    }

    /**
     * Applies a 5-key XOR cycle over the chars of the input and returns a new String from the
     * changed array. Running it twice on the same text gives back the original.
     */
    private static String xorWithKey(String encoded) {
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int position = 0;
        int finished;
        // With one char the XOR runs at once. Otherwise the end-of-input check runs first, so an
        // empty input returns without any XOR.
        if (length == 1) {
            finished = 0;
        } else {
            finished = 1;
        }
        while (true) {
            if (finished != 0) {
                if (position >= length) {
                    return new String(encodedChars);
                }
                finished = 0;
                continue;
            }
            char[] target = encodedChars;
            int slot = position;
            while (true) {
                char ch = target[slot];
                int key;
                // The key depends only on position modulo 5. For example, position 6 gives 6 % 5 =
                // 1 and key 9, so 'a' (97) becomes 97 ^ 9 = 104, which is 'h'.
                switch (position % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 81;
                        break;
                }
                target[slot] = (char) (ch ^ key);
                position++;
                // Each pass through this loop handles exactly one char and then hands control back
                // to the outer end-of-input check.
                if (length != 0) {
                    finished = 1;
                    break;
                }
                target = encodedChars;
                slot = length;
            }
        }
    }
}
