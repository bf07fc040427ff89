/*
 * Fills its static fields when the class loads through xorDecode, which has its own five XOR keys.
 * In mode 0, decode() uses passes -2 and -1 to set up A, B and a 44-char buffer. Passes 0 to 20
 * then unpack two chars each from nibbles of A[i], and the method returns 42 chars; any exception
 * returns encX1 instead.
 */
package app.strings;

class StringTableTwo {

    static String encX0 = xorDecode("");
    static String encX1 = xorDecode("");
    static String keyMaterial = xorDecode("");
    static String encX3 = xorDecode("");
    static String encX4 = xorDecode("");
    static String encX5 = xorDecode("");
    static String encX6 = xorDecode("");
    static String encX7 = xorDecode("");
    static String encX8 = xorDecode("");
    static String encX9 = xorDecode("");
    static String encX10 = xorDecode("");
    static String encX11 = xorDecode("");
    static String encX12 = xorDecode("");
    static String encX13 = xorDecode("");
    static String encX14 = xorDecode("");
    static String encX15 = xorDecode("");
    static String encX16 = xorDecode("");
    static String encX17 = xorDecode("");
    static String encX18 = xorDecode("");
    static String encX19 = xorDecode("");

    // --- Decoder ---
    public Object decode() {
        // Copied once, so every branch in the loop tests the same value.
        int mode = ApplicationContext.mode;

        char[] B = null;
        char[] sb = encX3.toCharArray();
        int skipBits = keyMaterial.length();
        int[] A = null;

        try {
            for (int i = -2; i < 21; i++) {
                int left = i;
                int right = -1;
                char[] target;
                int pos;
                char value;
                store: {
                    check: {
                        if (mode == 0) {
                            if (left == right) {
                                // Only pass -1 gets here, since left equals -1 just then; B and
                                // the buffer are set and the pass ends.
                                B = (xorDecode(""))
                                    .toCharArray();
                                sb = new char[0x2c];
                                if (mode == 0) { continue; }
                            }
                            left = i;
                            right = -2;
                            if (mode != 0) { break check; }
                        }
                        if (left == right) {
                            A = new int[]{};
                            skipBits = 0;
                            if (mode == 0) { continue; }
                        }

                        // Even position: each char is built from two selected nibbles of A[i]
                        target = sb;
                        pos = i << 1;
                        // Two B entries are used per char. Each char is the high nibble times 16
                        // plus the low nibble, so it stays within 0 to 255.
                        value = (char) ((A[i] >> (B[skipBits] >> skipBits++ % 7 & 31) & 15) * 16
                            + (A[i] >> (B[skipBits] >> skipBits++ % 7 & 31) & 15));
                        if (mode != 0) { break store; }
                        target[pos] = value;
                        // Here skipBits is 4i + 2, making left 5i + 2, at most 102 on pass 20 and
                        // below 186.
                        left = skipBits + i;
                        right = 0xba;
                    }
                    if (left >= right) {
                        return encX0;
                    }

                    // Odd position
                    target = sb;
                    // The odd step takes two more B entries, so each pass moves skipBits on by
                    // four.
                    pos = (i << 1) + 1;
                    value = (char) ((A[i] >> (B[skipBits] >> skipBits++ % 7 & 31) & 15) * 16
                        + (A[i] >> (B[skipBits] >> skipBits++ % 7 & 31) & 15));
                }
                target[pos] = value;
            }

            // Passes 0 to 20 filled positions 0 to 41; the buffer's last two slots are left out.
            String result = new String(sb, 0, 0x2a);
            if (mode == 0) { return result; }
            else { return result; }

        } catch (Exception e) {
            // Any exception while unpacking, such as an index past the end of A or B, returns
            // encX1 rather than a partial string.
            return encX1;
        }
    }

    // --- XOR string decryptor ---
    private static String xorDecode(String src) {
        // Works on the copy from toCharArray, so src itself is untouched.
        char[] buf = src.toCharArray();
        int len = buf.length;
        int idx = 0;
        while (idx < len) {
            char c = buf[idx];
            int xorKey;
            switch (idx % 5) {
                case 0:  xorKey = 70; break;
                case 1:  xorKey = 14; break;
                case 2:  xorKey = 121; break;
                case 3:  xorKey = 22; break;
                default: xorKey = 91; break;
            }
            buf[idx] = (char)(c ^ xorKey);
            idx++;
        }
        return new String(buf);
    }

}
