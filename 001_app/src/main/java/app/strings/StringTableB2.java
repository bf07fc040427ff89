/*
 * Fills its static text fields at class load, XORing each input character with a constant that
 * cycles through five values by position. decodeStrings reads text03's length, text04 and the
 * fallbacks text01 and text02. It spends indexes -2 and -1 building a data table and a key array,
 * then forms two characters per index from 0 to 6 out of 4-bit fields of the table and returns 14
 * of them.
 */
package app.strings;

class StringTableB2 {

    /**
     * Static initializers run in declaration order when the class is first used, so text01 to
     * text04 are set before decodeStrings reads them.
     */
    static String text01 = StringTableB2.decryptChars("");
    static String text02 = StringTableB2.decryptChars("");
    static String text03 = StringTableB2.decryptChars("");
    static String text04 = StringTableB2.decryptChars("");
    static String text05 = StringTableB2.decryptChars("");
    static String text06 = StringTableB2.decryptChars("");
    static String text07 = StringTableB2.decryptChars("");
    static String text08 = StringTableB2.decryptChars("");
    static String text09 = StringTableB2.decryptChars("");
    static String text10 = StringTableB2.decryptChars("");
    static String text11 = StringTableB2.decryptChars("");
    static String text12 = StringTableB2.decryptChars("");
    static String text13 = StringTableB2.decryptChars("");
    static String text14 = StringTableB2.decryptChars("");
    static String text15 = StringTableB2.decryptChars("");
    static String text16 = StringTableB2.decryptChars("");
    static String text17 = StringTableB2.decryptChars("");
    static String text18 = StringTableB2.decryptChars("");
    static String text19 = StringTableB2.decryptChars("");
    static String text20 = StringTableB2.decryptChars("");
    static String text21 = StringTableB2.decryptChars("");
    static String text22 = StringTableB2.decryptChars("");
    static String text23 = StringTableB2.decryptChars("");
    static String text24 = StringTableB2.decryptChars("");
    static String text25 = StringTableB2.decryptChars("");

    // Rebuilds a string from nibbles picked out of a data table by a key string
    public Object decodeStrings() {
        // A zero flowState takes the set-up branches; any other value leaves data and keyChars
        // null, so the first read throws and the catch block answers.
        int flowState = ApplicationContext.flowState;
        char[] keyChars = null;
        char[] output = StringTableB2.text04.toCharArray();
        int position = StringTableB2.text03.length();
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
                            if (left == right) {
                                keyChars = StringTableB2.decryptChars("").toCharArray();
                                // The buffer has 16 slots; seven indexes write two characters
                                // each, filling slots 0 to 13.
                                output = new char[16];
                                if (flowState == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            right = -2;
                            if (flowState != 0) {
                                break checkEnd;
                            }
                        }
                        if (left == right) {
                            // Made at index -2, the only pass where left and right are both -2;
                            // position restarts at 0 so key reads start from the first key
                            // character.
                            data = new int[]{};
                            position = 0;
                            if (flowState == 0) {
                                continue;
                            }
                        }
                        target = output;
                        targetIndex = index << 1;
                        // keyChars[position] is shifted right by position % 7 and masked to 31,
                        // and that shift selects four bits of data[index]; position goes up by one
                        // per nibble, so each character uses two key entries. For example,
                        // position 3 gives a shift of 3 % 7 = 3.
                        value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                                + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                        if (flowState != 0) {
                            break storeValue;
                        }
                        target[targetIndex] = value;
                        // After the first character of index i, position is 4*i+2, so left is
                        // 5*i+2; at index 6 that is 32, under the 74 that would make the method
                        // return text01.
                        left = position + index;
                        right = 74;
                    }
                    if (left >= right) {
                        return StringTableB2.text01;
                    }
                    target = output;
                    targetIndex = (index << 1) + 1;
                    value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                            + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                }
                target[targetIndex] = value;
            }

            // All 14 written characters are returned; the last two slots are not included.
            String result = new String(output, 0, 14);
            if (flowState == 0) {
                return result;
            }
            return result;
        } catch (Exception exception) {
            // Any exception in the loop, for instance a read past the end of data or keyChars,
            // gives text02 as the result.
            return StringTableB2.text02;
        }
    }

    // XOR-decodes the characters with a rolling five-value key
    private static String decryptChars(String encryptedString) {
        // toCharArray gives a fresh array, so the in-place XOR does not change the argument
        // string.
        char[] chars = encryptedString.toCharArray();
        int length = chars.length;
        int position = 0;
        int pending;
        // A one-character input goes straight to the XOR step; any other length meets the end
        // check first, so an empty input returns before any character is read.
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
                // Position 3 gives 3 % 5 = 3 and key 83, and position 5 wraps back to key 78.
                int key = (position % 5 == 0 ? 78 : position % 5 == 1 ? 127 : position % 5 == 2 ? 23 : position % 5 == 3 ? 83 : 92);
                target[targetIndex] = (char) (current ^ key);
                position++;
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
