/*
 * Builds a 153-character string at runtime by combining nibbles instead of storing the text
 * directly. The static block sets eight fields through xorDecrypt. decode() then reads the shared
 * mode from ApplicationContext, prepares its key and order table in two setup passes, and writes
 * two characters in each later pass. keySource and encodedSource only seed the working variables.
 * decodedText is the early-exit result, and errorText is returned when any exception occurs.
 */
package ags.x;

import app.strings.ApplicationContext;

class EncodedStrings {
    static String decodedText;
    static  String errorText;
    static String keySource;
    static String encodedSource;

    static String reserveA;
    static String reserveB;
    static String reserveC;
    static String reserveD;

    static {
        decodedText = xorDecrypt("");
        errorText = xorDecrypt("");
        keySource = xorDecrypt("");
        encodedSource = xorDecrypt("");
        reserveA = xorDecrypt("");
        reserveB = xorDecrypt("");
        reserveC = xorDecrypt("");
        reserveD = xorDecrypt("");
    }

    // Rebuilds a 153-character string from nibbles of the order table selected by the key characters.
    public Object decode() {
        int mode = ApplicationContext.mode;
        char[] key = null;
        char[] output = encodedSource.toCharArray();
        int pos = keySource.length();
        int[] order = null;
        try {
            // Steps -2 and -1 are setup passes. With mode 0, step -2 installs the order table and
            // resets pos, and step -1 installs the key and a 155-char buffer. Steps 0 through 76
            // each fill indices 2*step and 2*step+1.
            for (int step = -2; step < 77; step++) {
                int current = step;
                int limit = -1;
                char[] target;
                int index;
                char value;
                second: {
                    first: {
                        if (mode == 0) {
                            if (current == limit) {
                                key = xorDecrypt("").toCharArray();
                                output = new char[155];
                                if (mode == 0) {
                                    continue;
                                }
                            }
                            current = step;
                            limit = -2;
                            if (mode != 0) {
                                break first;
                            }
                        }
                        if (current == limit) {
                            order = new int[]{};
                            pos = 0;
                            if (mode == 0) {
                                continue;
                            }
                        }
                        target = output;
                        index = step << 1;
                        // Each nibble is order[step] shifted right by (key[pos] >> (pos % 7)) &
                        // 0x1f, then masked to four bits. pos grows by one per nibble, so by four
                        // per step.
                        value = (char) ((order[step] >> ((key[pos] >> pos++ % 7) & 0x1f) & 0xf) * 16
                                + ((order[step] >> ((key[pos] >> pos++ % 7) & 0x1f)) & 0xf));
                        if (mode != 0) {
                            break second;
                        }
                        target[index] = value;
                        // After step s writes its first character, pos is 4s+2, so this sum is
                        // 5s+2, which is at most 382 at s=76.
                        current = pos + step;
                        limit = 630;
                    }
                    if (current >= limit) {
                        return decodedText;
                    }
                    target = output;
                    index = (step << 1) + 1;
                    value = (char) ((order[step] >> ((key[pos] >> pos++ % 7) & 0x1f) & 0xf) * 16
                            + ((order[step] >> ((key[pos] >> pos++ % 7) & 0x1f)) & 0xf));
                }
                target[index] = value;
            }
            // Only 153 of the 154 written characters are kept.
            String result = new String(output, 0, 153);
            return result;
        } catch (Exception ex) {
            return errorText;
        }
    }

    // XORs each character with a repeating five-value key.
    private static String xorDecrypt(final String encodedInput) {
        // The flag b lets a one-character input skip the bounds check once. In every case, index i
        // is XORed with the key value at i % 5; for example, index 7 uses 45.
        char[] chars = encodedInput.toCharArray(); int i = 0; boolean b = chars.length != 1; while (true) {if (b) {if (i >= chars.length) {return new String(chars);} else {b = false; continue;}} chars[i] ^= ((i % 5) == 0 ? 44 : (i % 5) == 1 ? 127 : (i % 5) == 2 ? 45 : (i % 5) == 3 ? 64 : 7);i++;  if (chars.length != 0) {b = true;}} }
}
