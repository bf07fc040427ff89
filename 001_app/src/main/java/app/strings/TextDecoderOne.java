/*
 * Decodes text in two stages: an XOR pass over string literals, then a nibble pass over an integer
 * table. At class initialisation each static field runs its literal through xorWithKey. decodeText
 * reads ApplicationContext.flowMode once, then uses two setup iterations to load the table and the
 * key characters and allocate the output. Each later iteration unpacks one table entry into an
 * even and an odd output slot. The decoded characters become a String; if any exception is thrown,
 * the result falls back to exString01.
 */
package app.strings;

// Holds XOR-encoded string constants and decodes an embedded character table.
class TextDecoderOne {

    /**
     * Each field is assigned once, in declaration order, when the class initialises, so decodeText
     * sees them already passed through xorWithKey.
     */
    static String exString00 = TextDecoderOne.xorWithKey("");
    static String exString01 = TextDecoderOne.xorWithKey("");
    static String exString02 = TextDecoderOne.xorWithKey("");
    static String exString03 = TextDecoderOne.xorWithKey("");
    static String exString04 = TextDecoderOne.xorWithKey("");
    static String exString05 = TextDecoderOne.xorWithKey("");
    static String exString06 = TextDecoderOne.xorWithKey("");
    static String exString07 = TextDecoderOne.xorWithKey("");
    static String exString08 = TextDecoderOne.xorWithKey("");
    static String exString09 = TextDecoderOne.xorWithKey("");
    static String exString10 = TextDecoderOne.xorWithKey("");
    static String exString11 = TextDecoderOne.xorWithKey("");
    static String exString12 = TextDecoderOne.xorWithKey("");
    static String exString13 = TextDecoderOne.xorWithKey("");
    static String exString14 = TextDecoderOne.xorWithKey("");
    static String exString15 = TextDecoderOne.xorWithKey("");

    public Object decodeText() {
        // flowMode is read once into flag, and every branch below tests that copy, so a change
        // during the call has no effect on it.
        int flag = ApplicationContext.flowMode;
        char[] keyChars = null;
        // When flag is zero, the setup iterations replace both of these starting values before any
        // table entry is decoded.
        char[] output = exString03.toCharArray();
        int position = TextDecoderOne.exString02.length();
        int[] table = null;
        try {
            // With flag zero, index -2 loads table and resets position, and index -1 loads
            // keyChars and allocates output. Indices 0 to 8 then decode nine entries into slots 0
            // to 17.
            for (int index = -2; index < 9; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int slot;
                char value;
                pairHalf: {
                    evenHalf: {
                        if (flag == 0) {
                            if (left == right) {
                                keyChars = TextDecoderOne.xorWithKey("")
                                        .toCharArray();
                                // Nineteen chars hold the eighteen decoded slots with one to
                                // spare.
                                output = new char[19];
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
                        // Even slot 2*index holds the first character of the entry; for index 4
                        // that is slot 8.
                        slot = index << 1;
                        // Operands are read left to right, so keyChars[position] and position % 7
                        // both use the old position before the increment. The shift is masked to
                        // 0..31, and four bits of the entry are taken from there. For example, key
                        // char 65 at position 3 gives 65 >> 3 = 8 and 8 & 31 = 8, so bits 8 to 11
                        // are used. The first nibble is multiplied by 16 and added to the second,
                        // so each character is in 0..255.
                        value = (char) ((table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                                + (table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break pairHalf;
                        }
                        target[slot] = value;
                        // Each entry uses four key positions, so after the even half position is
                        // 4*index+2 and left is 5*index+2. At index 8 that gives 42, which is
                        // under 86.
                        left = position + index;
                        right = 86;
                    }
                    if (left >= right) {
                        return exString00;
                    }
                    target = output;
                    // The odd slot 2*index+1 uses the next two key positions, which leaves
                    // position at 4*(index+1).
                    slot = (index << 1) + 1;
                    value = (char) ((table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf) * 16
                            + (table[index] >> (keyChars[position] >> position++ % 7 & 0x1f) & 0xf));
                }
                target[slot] = value;
            }
            // Only the first 17 of the 18 decoded chars become the result.
            String string = new String(output, 0, 17);
            if (flag == 0) {
                return string;
            }
            return string;
        } catch (Exception exception) {
            // An exception anywhere in decoding, such as an index outside table or keyChars,
            // yields exString01 in place of a partial string.
            return exString01;
        }
    }

    /**
     * XORs each char with a key picked by its index modulo 5 and returns a new String built from
     * the changed array. Because XOR undoes itself, a second pass restores the input.
     */
    private static String xorWithKey(String encoded) {
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int position = 0;
        int finished;
        // A single-char input goes straight to the XOR step. A longer input first passes the
        // end-of-input check, which returns at once when the input is empty.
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
                // The five keys repeat every five positions. For example, position 7 gives 7 % 5 =
                // 2 and key 45, so 'a' (97) becomes 97 ^ 45 = 76, which is 'L'.
                switch (position % 5) {
                    case 0:
                        key = 122;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 53;
                        break;
                }
                target[slot] = (char) (ch ^ key);
                position++;
                // After one char is processed, control goes back to the outer loop, which returns
                // once position reaches length.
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
