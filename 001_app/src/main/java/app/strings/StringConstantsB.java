/*
 * Decodes a 20-character string with buildString from a packed int array and shifts read from a
 * key array, next to static strings each run through xorDecode when the class loads. The loop
 * spends steps -2 and -1 on setup when ApplicationContext.flowFlag is zero, and steps 0 to 9 each
 * yield two characters. The length of textC is the starting index and textD the starting buffer.
 * textA is the early-exit value and textB the value on any exception.
 */
package app.strings;

class StringConstantsB {

    static String textA = xorDecode("");

    static String textB = xorDecode("");

    static String textC = xorDecode("");

    static String textD = xorDecode("");

    static String textE = xorDecode("");

    static String textF = xorDecode("");

    static String textG = xorDecode("");

    static String textH = xorDecode("");

    static String textI = xorDecode("");

    static String textJ = xorDecode("");

    static String textK = xorDecode("");

    static String textL = xorDecode("");

    static String textM = xorDecode("");

    static String textN = xorDecode("");

    static String textO = xorDecode("");

    static String textP = xorDecode("");

    static String textQ = xorDecode("");

    static String textR = xorDecode("");

    public Object buildString() {
        // A nonzero mode skips setup, leaving data null, so the first decode throws and the catch
        // returns textB.
        int mode = ApplicationContext.flowFlag;
        char[] keyChars = null;
        char[] output = textD.toCharArray();
        int index = StringConstantsB.textC.length();
        int[] data = null;
        try {
            // Each output character is rebuilt from two nibbles of data, picked by shifts taken from keyChars.
            for (int step = -2; step < 10; step++) {
                // Step -1 is the only pass where left equals -1. It loads keyChars and a 22-slot
                // buffer and moves on.
                int left = step;
                int right = -1;
                char[] target;
                int position;
                char decoded;
                writeChar: {
                    secondHalf: {
                        if (mode == 0) {
                            if (left == right) {
                                keyChars = xorDecode("")
                                        .toCharArray();
                                output = new char[22];
                                if (mode == 0) {
                                    continue;
                                }
                            }
                            // Resetting right to -2 means only step -2 matches below. Since that
                            // pass runs first, it creates data and zeroes index before keyChars
                            // exists.
                            left = step;
                            right = -2;
                            if (mode != 0) {
                                break secondHalf;
                            }
                        }
                        if (left == right) {
                            data = new int[]{};
                            index = 0;
                            if (mode == 0) {
                                continue;
                            }
                        }
                        target = output;
                        position = step << 1;
                        // Two 4-bit fields of data[step] form the char. Each shift is
                        // (keyChars[index] >> index % 7) & 0x1f, using index before the increment.
                        // The result is high * 16 + low, at most 255.
                        decoded = (char) ((data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                                + (data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                        if (mode != 0) {
                            break writeChar;
                        }
                        target[position] = decoded;
                        // At step 0, index is 2 after the first char, so left is 2. Reaching 98
                        // ends the method with textA.
                        left = index + step;
                        right = 98;
                    }
                    if (left >= right) {
                        return textA;
                    }
                    target = output;
                    // The second char of each pair lands in slot 2*step+1 and is stored after the
                    // labelled block.
                    position = (step << 1) + 1;
                    decoded = (char) ((data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                            + (data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                }
                target[position] = decoded;
            }
            // Steps 0 through 9 fill 20 of the 22 slots, which are copied out here.
            String result = new String(output, 0, 20);
            if (mode == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            return textB;
        }
    }

    // XORs every character with a repeating five-value key.
    private static String xorDecode(String encoded) {
        char[] c = encoded.toCharArray();
        int length = c.length;
        int i = 0;
        int done;
        // Only one-char input starts with done cleared. Every other length goes through the bounds
        // check first.
        if (length == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (i >= length) {
                    return new String(c);
                }
                done = 0;
                continue;
            }
            char[] target = c;
            int targetIndex = i;
            while (true) {
                char cVal = target[targetIndex];
                int key;
                // The key cycles with the position. Position 6 gives 6 % 5 = 1, so key 11 applies.
                switch (i % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 25;
                        break;
                }
                target[targetIndex] = (char) (cVal ^ key);
                i++;
                // Marking done returns control to the outer loop, which stops once i reaches
                // length, so each char is XORed just once.
                if (length != 0) {
                    done = 1;
                    break;
                }
                target = c;
                targetIndex = length;
            }
        }
    }
}
