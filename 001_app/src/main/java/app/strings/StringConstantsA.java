/*
 * Builds one 38-character string from a packed int array and a key array, next to static strings
 * that xorDecode produces when the class loads. buildString reads ApplicationContext.flowFlag
 * once. When it is zero, two setup passes of the loop prepare state, and each later pass decodes
 * two characters. The length of textC seeds index and textD supplies the first buffer. textA is
 * returned on the early exit and textB on any exception.
 */
package app.strings;

class StringConstantsA {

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
    static String textS = xorDecode("");
    static String textT = xorDecode("");
    static String textU = xorDecode("");
    static String textV = xorDecode("");
    static String textW = xorDecode("");
    static String textX = xorDecode("");

    public Object buildString() {
        // When mode is nonzero the setup passes never run, so data is still null at the first
        // decode and the catch returns textB.
        int mode = ApplicationContext.flowFlag;
        char[] keyChars = null;
        char[] output = textD.toCharArray();
        int index = StringConstantsA.textC.length();
        int[] data = null;
        try {
            // Each output character is rebuilt from two nibbles of data, picked by shifts taken from keyChars.
            for (int step = -2; step < 19; step++) {
                // Only step -1 makes left equal -1, so that pass alone loads keyChars and the
                // 40-slot buffer, then skips to the next step.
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
                                output = new char[40];
                                if (mode == 0) {
                                    continue;
                                }
                            }
                            // With right at -2, only step -2 matches below. That is the first
                            // pass, which creates data and resets index to 0.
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
                        // Each nibble is (data[step] >> s) & 0xf, where s is (keyChars[index] >>
                        // index % 7) & 0x1f, read before index is bumped. The high nibble times 16
                        // plus the low nibble gives a char from 0 to 255. index rises by two per
                        // char and four per step.
                        decoded = (char) ((data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                                + (data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                        if (mode != 0) {
                            break writeChar;
                        }
                        target[position] = decoded;
                        // After the first char of step 0, index is 2, so left is 2. The method
                        // returns textA instead of finishing once index plus step reaches 170.
                        left = index + step;
                        right = 170;
                    }
                    if (left >= right) {
                        return textA;
                    }
                    target = output;
                    // The odd slot comes next, so step 0 fills slots 0 and 1. The write for this
                    // char happens after the labelled block closes.
                    position = (step << 1) + 1;
                    decoded = (char) ((data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf) * 16
                            + (data[step] >> (keyChars[index] >> index++ % 7 & 0x1f) & 0xf));
                }
                target[position] = decoded;
            }
            // Steps 0 to 18 fill 38 of the 40 slots.
            String result = new String(output, 0, 38);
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
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        int done;
        // done is cleared only for one-char input. Otherwise the outer loop checks bounds first,
        // then clears done so the inner loop handles the char at pos.
        if (length == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (pos >= length) {
                    return new String(chars);
                }
                done = 0;
                continue;
            }
            char[] target = chars;
            int targetIndex = pos;
            while (true) {
                char current = target[targetIndex];
                int key;
                // The key follows the position modulo 5. For example, position 7 gives 7 % 5 = 2,
                // so that char is XORed with 64.
                switch (pos % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 64;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 100;
                        break;
                }
                target[targetIndex] = (char) (current ^ key);
                pos++;
                // Setting done sends control back to the bounds check, so each char is XORed once
                // before the next position.
                if (length != 0) {
                    done = 1;
                    break;
                }
                target = chars;
                targetIndex = length;
            }
        }
    }
}
