/*
 * Produces its static text fields at class load by XORing each character with one of five
 * constants picked by position. decodeStrings starts from text03's length and text04's characters,
 * uses indexes -2 and -1 to create a data table and a key array, then builds two characters for
 * each index from 0 to 7 out of 4-bit fields of the table, returning 16 characters, or text01 or
 * text02 as fallbacks.
 */
package app.strings;

class StringTableC2 {

    static String text01 = StringTableC2.decryptChars("");
    static String text02 = StringTableC2.decryptChars("");
    static String text03 = StringTableC2.decryptChars("");
    static String text04 = StringTableC2.decryptChars("");
    static String text05 = StringTableC2.decryptChars("");
    static String text06 = StringTableC2.decryptChars("");
    static String text07 = StringTableC2.decryptChars("");
    static String text08 = StringTableC2.decryptChars("");
    static String text09 = StringTableC2.decryptChars("");
    static String text10 = StringTableC2.decryptChars("");
    static String text11 = StringTableC2.decryptChars("");
    static String text12 = StringTableC2.decryptChars("");
    static String text13 = StringTableC2.decryptChars("");
    static String text14 = StringTableC2.decryptChars("");

    // Rebuilds a string from nibbles picked out of a data table by a key string
    public Object decodeStrings() {
        // Only a zero flowState reaches the set-up code; with any other value the arrays stay null
        // and the first read ends in the catch block.
        int flowState = ApplicationContext.flowState;
        char[] keyChars = null;
        char[] output = StringTableC2.text04.toCharArray();
        int position = StringTableC2.text03.length();
        int[] data = null;

        try {
            for (int index = -2; index < 8; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int targetIndex;
                char value;
                storeValue: {
                    checkEnd: {
                        if (flowState == 0) {
                            if (left == right) {
                                keyChars = StringTableC2.decryptChars("").toCharArray();
                                // The 18-slot buffer gets two characters for each of eight
                                // indexes, filling slots 0 to 15.
                                output = new char[18];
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
                            // Runs at index -2 only, where left and right are both -2; restarting
                            // position at 0 makes the key reads begin at the first key entry.
                            data = new int[]{};
                            position = 0;
                            if (flowState == 0) {
                                continue;
                            }
                        }
                        target = output;
                        targetIndex = index << 1;
                        // Each of the two nibbles takes keyChars[position] >> (position % 7) & 31
                        // as a shift into data[index], keeps the low four bits, and moves position
                        // on by one; at position 6 the shift is 6 % 7 = 6.
                        value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                                + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                        if (flowState != 0) {
                            break storeValue;
                        }
                        target[targetIndex] = value;
                        // Here position is 4*index+2, so left is 5*index+2, reaching 37 at index 7
                        // and staying below the 82 that would return text01.
                        left = position + index;
                        right = 82;
                    }
                    if (left >= right) {
                        return StringTableC2.text01;
                    }
                    target = output;
                    targetIndex = (index << 1) + 1;
                    value = (char) ((data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15) * 16
                            + (data[index] >> (keyChars[position] >> position++ % 7 & 31) & 15));
                }
                target[targetIndex] = value;
            }

            // Exactly the 16 characters written are returned, leaving out the last two buffer
            // slots.
            String result = new String(output, 0, 16);
            if (flowState == 0) {
                return result;
            }
            return result;
        } catch (Exception exception) {
            // An exception anywhere in the loop, such as an out-of-range index into data or
            // keyChars, makes text02 the result.
            return StringTableC2.text02;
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
                // Position 6 gives 6 % 5 = 1 and key 109; since XOR is its own inverse, running
                // the method twice returns the original text.
                int key = (position % 5 == 0 ? 11 : position % 5 == 1 ? 109 : position % 5 == 2 ? 69 : position % 5 == 3 ? 8 : 4);
                target[targetIndex] = (char) (current ^ key);
                position++;
                // A one-character input enters here directly; for any input, the end check runs
                // after each changed character and returns the string once position reaches
                // length.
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
