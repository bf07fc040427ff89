/*
 * Provides ten constants built at class load by a keyed XOR, and a method that rebuilds a
 * 25-character string from packed ints. decodeValue checks the shared flag. On a zero flag, index
 * -2 loads the word array, index -1 loads the key chars and a 27-char buffer, and indices 0 to 12
 * each write two chars from four 4-bit nibbles. Exceptions give value1, and a tag bound can give
 * value0 early.
 */
package app.strings;

class TreeSpacerRenderer {
    /**
     * Each value is set once at class initialization from its literal via xorWithKey.
     */
    static String value0 = xorWithKey("");
    static String value1 = xorWithKey("");
    static String value2 = xorWithKey("");
    static String value3 = xorWithKey("");
    static String value4 = xorWithKey("");
    static String value5 = xorWithKey("");
    static String value6 = xorWithKey("");
    static String value7 = xorWithKey("");
    static String value8 = xorWithKey("");
    static String value9 = xorWithKey("");

    // Rebuilds a string from packed nibbles; the shared flag selects the path taken.
    public Object decodeValue() {
        // The flag must be zero for setup to run; with any other value spot remains null and the
        // first read drops into the catch.
        int c = ApplicationContext.flag;
        char[] project = null;
        char[] branch = value3.toCharArray();
        int tag = value2.length();
        int[] spot = null;
        try {
            // Thirteen output rounds follow the two setup rounds, so slots 0 through 25 are
            // written.
            for (int index = -2; index < 13; index++) {
                int left = index;
                int right = -1;
                char[] target;
                int slot;
                char decoded;
                writeSlot: {
                    compare: {
                        if (c == 0) {
                            if (left == right) {
                                project = xorWithKey("")
                                        .toCharArray();
                                // The 27-char buffer replaces the value3 copy that branch started
                                // with.
                                branch = new char[27];
                                if (c == 0) {
                                    continue;
                                }
                            }
                            left = index;
                            right = -2;
                            if (c != 0) {
                                break compare;
                            }
                        }
                        if (left == right) {
                            spot = new int[]{};
                            tag = 0;
                            if (c == 0) {
                                continue;
                            }
                        }
                        target = branch;
                        slot = index << 1;
                        // Two tag steps per char mean each nibble reads a new key char; the shift
                        // comes from that key char and the tag, masked to 0 through 31.
                        decoded = (char) ((spot[index] >> (project[tag] >> tag++ % 7 & 0x1f) & 0xf) * 16
                                + (spot[index] >> (project[tag] >> tag++ % 7 & 0x1f) & 0xf));
                        if (c != 0) {
                            break writeSlot;
                        }
                        target[slot] = decoded;
                        // After the first char of round i, left is 5i + 2, which is 62 at index 12
                        // against the bound 118.
                        left = tag + index;
                        right = 118;
                    }
                    if (left >= right) {
                        return value0;
                    }
                    target = branch;
                    slot = (index << 1) + 1;
                    decoded = (char) ((spot[index] >> (project[tag] >> tag++ % 7 & 0x1f) & 0xf) * 16
                            + (spot[index] >> (project[tag] >> tag++ % 7 & 0x1f) & 0xf));
                }
                target[slot] = decoded;
            }
            // Although slot 25 is written, only slots 0 to 24 go into the returned string.
            String s = new String(branch, 0, 25);
            if (c == 0) {
                return s;
            }
            return s;
        } catch (Exception e) {
            // Indexing errors or a null array in the loop end in value1.
            return value1;
        }
    }

    // XORs each character with a rotating five-value key.
    private static String xorWithKey(String tree) {
        char[] boat = tree.toCharArray();
        int length = boat.length;
        int position = 0;
        int check;
        if (length == 1) {
            check = 0;
        } else {
            check = 1;
        }
        while (true) {
            if (check != 0) {
                if (position >= length) {
                    return new String(boat);
                }
                check = 0;
                continue;
            }
            char[] chars = boat;
            int at = position;
            while (true) {
                char current = chars[at];
                int key;
                // Positions 1 and 2 share key 81, so position 6 gives 6 % 5 = 1 and uses 81.
                switch (position % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 81;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[at] = (char) (current ^ key);
                position++;
                // A zero-length input returns before this point, so each XOR step hands control
                // back to the outer bounds check.
                if (length != 0) {
                    check = 1;
                    break;
                }
                chars = boat;
                at = length;
            }
        }
    }
}
