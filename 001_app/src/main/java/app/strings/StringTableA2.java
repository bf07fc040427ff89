/*
 * Builds its static text fields at class load by XORing each character with one of five constants
 * chosen by position. decodeStrings takes text03's length as its starting position, text04 as its
 * first buffer, and text01 and text02 as fallback results. After two set-up passes it assembles
 * two characters per pass from four-bit fields of a data table and returns the first 13 as a
 * string.
 */
package app.strings;

class StringTableA2 {

    static String text01 = StringTableA2.decryptChars("");
    static String text02 = StringTableA2.decryptChars("");
    static String text03 = StringTableA2.decryptChars("");
    static String text04 = StringTableA2.decryptChars("");
    static String text05 = StringTableA2.decryptChars("");
    static String text06 = StringTableA2.decryptChars("");
    static String text07 = StringTableA2.decryptChars("");
    static String text08 = StringTableA2.decryptChars("");
    static String text09 = StringTableA2.decryptChars("");
    static String text10 = StringTableA2.decryptChars("");
    static String text11 = StringTableA2.decryptChars("");
    static String text12 = StringTableA2.decryptChars("");
    static String text13 = StringTableA2.decryptChars("");
    static String text14 = StringTableA2.decryptChars("");
    static String text15 = StringTableA2.decryptChars("");
    static String text16 = StringTableA2.decryptChars("");
    static String text17 = StringTableA2.decryptChars("");
    static String text18 = StringTableA2.decryptChars("");
    static String text19 = StringTableA2.decryptChars("");
    static String text20 = StringTableA2.decryptChars("");
    static String text21 = StringTableA2.decryptChars("");

    // Rebuilds a string from nibbles picked out of a data table by a key string
    public Object decodeStrings() {
        // Set-up runs only when flowState is zero; otherwise data and keyChars stay null, and the
        // first array read throws into the catch block.
        int flowState = ApplicationContext.flowState;
        char[] keyChars = null;
        char[] output = StringTableA2.text04.toCharArray();
        int position = StringTableA2.text03.length();
        int[] data = null;

        try {
            for (int index = -2; index < 7; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int targetIndex;
                char value;
                storeValue: {
                    checkEnd: {
                        if (flowState == 0) {
                            // Only index -1 makes left equal right here, so that pass builds the
                            // key array and a 15-slot buffer.
                            if (left == right) {
                                keyChars = StringTableA2.decryptChars("").toCharArray();
                                output = new char[15];
                                if (flowState == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            // With right at -2, the next test matches only at index -2, which
                            // creates the data table and restarts position at 0.
                            right = -2;
                            if (flowState != 0) {
                                break checkEnd;
                            }
                        }
                        if (left == right) {
                            data = new int[]{};
                            position = 0;
                            if (flowState == 0) {
                                continue;
                            }
                        }
                        target = output;
                        targetIndex = index << 1;
                        // Each nibble reads position twice and then advances it:
                        // keyChars[position] >> (position % 7), masked to 0 to 31, picks a 4-bit
                        // field of data[index]. The first nibble is scaled by 16, so value is 0 to
                        // 255; at position 9 the key shift is 9 % 7 = 2.
                        value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                                + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                        if (flowState != 0) {
                            break storeValue;
                        }
                        target[targetIndex] = value;
                        // Four reads per index leave position at 4*index+2, so left is 5*index+2,
                        // only 32 at index 6, which stays below the 70 that would return text01.
                        left = position + index;
                        right = 70;
                    }
                    if (left >= right) {
                        return StringTableA2.text01;
                    }
                    target = output;
                    targetIndex = (index << 1) + 1;
                    value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                            + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                }
                target[targetIndex] = value;
            }

            // Indexes 0 to 6 fill output[0] to output[13], but only the first 13 characters are
            // returned.
            String result = new String(output, 0, 13);
            if (flowState == 0) {
                return result;
            }
            return result;
        } catch (Exception exception) {
            return StringTableA2.text02;
        }
    }

    // XOR-decodes the characters with a rolling five-value key
    private static String decryptChars(String encryptedString) {
        char[] chars = encryptedString.toCharArray();
        int length = chars.length;
        int position = 0;
        int pending;
        if (length == 1) {
            pending = 0;
        } else {
            pending = 1;
        }

        while (true) {
            if (pending != 0) {
                if (position >= length) {
                    return new String(chars);
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int targetIndex = position;

            while (true) {
                char current = target[targetIndex];
                // Position 7 gives 7 % 5 = 2 and so key 107; XORing twice with the same key
                // restores a character.
                int key = (position % 5 == 0 ? 14 : position % 5 == 1 ? 85 : position % 5 == 2 ? 107 : position % 5 == 3 ? 127 : 76);
                target[targetIndex] = (char) (current ^ key);
                position++;
                // length is at least 1 whenever this runs, so each inner pass changes exactly one
                // character and then goes back to the end check.
                if (length != 0) {
                    pending = 1;
                    break;
                }

                target = chars;
                targetIndex = length;
            }
        }
    }
}
