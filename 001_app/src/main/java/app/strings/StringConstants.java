/*
 * Builds a 120-character string by unpacking 4-bit nibbles from an int table, using shift amounts
 * read from a character key. Every static text field is produced by passing a literal through
 * xorDecode when the class is initialised. buildString reads ApplicationContext.mode to choose its
 * control path. It returns text01 if a position threshold is reached and text02 if any exception
 * is thrown.
 */
package app.strings;

class StringConstants {

    /**
     * Static initialisers run in declaration order, so each field goes through xorDecode once,
     * before buildString can read it.
     */
    static String text01 = xorDecode("");
    static String text02 = xorDecode("");
    static String text03 = xorDecode("");
    static String text04 = xorDecode("");
    static String text05 = xorDecode("");
    static String text06 = xorDecode("");
    static String text07 = xorDecode("");
    static String text08 = xorDecode("");
    static String text09 = xorDecode("");
    static String text10 = xorDecode("");
    static String text11 = xorDecode("");
    static String text12 = xorDecode("");
    static String text13 = xorDecode("");
    static String text14 = xorDecode("");
    static String text15 = xorDecode("");
    static String text16 = xorDecode("");
    static String text17 = xorDecode("");
    static String text18 = xorDecode("");
    static String text19 = xorDecode("");
    static String text20 = xorDecode("");
    static String text21 = xorDecode("");
    static String text22 = xorDecode("");
    static String text23 = xorDecode("");
    static String text24 = xorDecode("");

    /**
     * When mode is zero, the loop's two negative iterations set up state. The pass with i = -2
     * sets keyPositions and resets z, and the pass with i = -1 sets arrKey and allocates a
     * 122-char output. From i = 0 on, each iteration writes output slots 2i and 2i+1.
     */
    public Object buildString() {
        int flag = ApplicationContext.mode;
        char[] arrKey = null;
        // These are only the starting values; when mode is zero they are replaced at i = -2 and i
        // = -1.
        char[] arrOut = text04.toCharArray();
        int z = text03.length();
        int[] keyPositions = null;
        try {
            // The upper bound of 60 iterations times two slots matches the 120 characters kept at
            // the end.
            for (int i = -2; i < 60; i++) {
                int left = i;
                int right = -1;
                char[] target;
                int index;
                char value;
                secondHalf: {
                    firstHalf: {
                        if (flag == 0) {
                            if (left == right) {
                                arrKey = xorDecode("")
                                        .toCharArray();
                                arrOut = new char[122];
                                if (flag == 0) {
                                    continue;
                                }
                            }
                            left = i;
                            right = -2;
                            if (flag != 0) {
                                break firstHalf;
                            }
                        }
                        if (left == right) {
                            keyPositions = new int[]{};
                            z = 0;
                            if (flag == 0) {
                                continue;
                            }
                        }
                        // Each output char is built from two 4-bit nibbles of a packed entry
                        target = arrOut;
                        index = i << 1;
                        // Because % binds tighter than >>, and >> tighter than &, the shift is
                        // (arrKey[z] >> (z % 7)) & 0x1f, read before z++. For example,
                        // keyPositions[i] = 0x3A with shifts 4 and 0 gives 3*16 + 10 = 58.
                        value = (char) ((keyPositions[i] >> (arrKey[z] >> z++ % 7 & 0x1f) & 0xf) * 16
                                + (keyPositions[i] >> (arrKey[z] >> z++ % 7 & 0x1f) & 0xf));
                        if (flag != 0) {
                            break secondHalf;
                        }
                        target[index] = value;
                        left = z + i;
                        right = 498;
                    }
                    // Here left is z + i, and z has advanced by two for the even slot, so reaching
                    // 498 stops the build before the odd slot is written.
                    if (left >= right) {
                        return text01;
                    }
                    target = arrOut;
                    index = (i << 1) + 1;
                    value = (char) ((keyPositions[i] >> (arrKey[z] >> z++ % 7 & 0x1f) & 0xf) * 16
                            + (keyPositions[i] >> (arrKey[z] >> z++ % 7 & 0x1f) & 0xf));
                }
                target[index] = value;
            }
            // Only indices 0 to 119 are kept, so the two extra slots of the 122-char buffer are
            // dropped.
            String result = new String(arrOut, 0, 120);
            if (flag == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            return text02;
        }
    }

    // XORs each character with a mask that cycles through five values
    private static String xorDecode(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;
        int j = 0;
        int checkBound;
        // A one-character input starts straight at the XOR step. Longer inputs first pass the j >=
        // len check, and an empty input returns at once.
        if (len == 1) {
            checkBound = 0;
        } else {
            checkBound = 1;
        }
        while (true) {
            if (checkBound != 0) {
                if (j >= len) {
                    return new String(chars);
                }
                checkBound = 0;
                continue;
            }
            char[] target = chars;
            int index = j;
            while (true) {
                char c = target[index];
                int mask;
                // The mask cycles 33, 53, 127, 35, 38 by position, so for example 'A' (65) at
                // index 0 becomes 65 ^ 33 = 96.
                switch (j % 5) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                target[index] = (char) (c ^ mask);
                j++;
                // After each character, control goes back to the bounds check, so every index
                // below len is XORed exactly once.
                if (len != 0) {
                    checkBound = 1;
                    break;
                }
                target = chars;
                index = len;
            }
        }
    }
}
