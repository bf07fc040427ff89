package app.strings;

class StringTable5 {
    /**
     * Each field holds its literal passed once through xorDecode, when the class is initialised.
     */
    static String stringA = xorDecode("");
    static String stringB = xorDecode("");
    static String stringC = xorDecode("");
    static String stringD = xorDecode("");
    static String stringE = xorDecode("");
    static String stringF = xorDecode("");
    static String stringG = xorDecode("");
    static String stringH = xorDecode("");
    static String stringI = xorDecode("");
    static String stringJ = xorDecode("");
    static String stringK = xorDecode("");
    static String stringL = xorDecode("");
    static String stringM = xorDecode("");
    static String stringN = xorDecode("");
    static String stringO = xorDecode("");
    static String stringP = xorDecode("");
    static String stringQ = xorDecode("");
    static String stringR = xorDecode("");
    static String stringS = xorDecode("");
    static String stringT = xorDecode("");
    static String stringU = xorDecode("");
    static String stringV = xorDecode("");
    static String stringW = xorDecode("");

    /**
     * Builds a string two chars per loop pass from targ, key and out. The passes for i = -2 and -1
     * set these up before any chars are written.
     */
    public Object decode() {
        // controlFlag is copied once into this local, and every later branch tests the copy, so a
        // change to controlFlag during the loop has no effect here.
        int flag = ApplicationContext.controlFlag;
        char[] key = null;
        char[] out = stringD.toCharArray();
        int lk = stringC.length();
        int[] targ = null;

        try {
            // i starts at -2 so that the first two passes can run the setup branches. Passes 0 to
            // 12 each write out[2i] and out[2i+1].
            for (int i = -2; i < 13; i++) {
                int left = i;
                int right = -1;
                char[] dest;
                int index;
                char value;
                second: {
                    check: {
                        if (flag == 0) {
                            if (left == right) {
                                key = xorDecode("").toCharArray();
                                out = new char[27];
                                if (flag == 0) continue;
                            }
                            left = i;
                            right = -2;
                            if (flag != 0) break check;
                        }
                        if (left == right) {
                            targ = new int[]{};
                            lk = 0;
                            if (flag == 0) continue;
                        }

                        // each output char is built from two 4-bit pieces of targ[i]
                        dest = out;
                        index = i << 1;
                        // Each 4-bit piece is targ[i] shifted right by ((key[lk] >> (lk % 7)) &
                        // 0x1F), since % binds tighter than >> and & looser. For key[lk] = 0x41
                        // and lk = 2 the shift is 16, which takes bits 16 to 19. key[lk] is read
                        // before lk++ takes effect, and lk moves on by two per char.
                        value = (char) ((targ[i] >> (key[lk] >> lk++ % 7 & 0x1F) & 0xF) * 16 + (
                                targ[i] >> (key[lk] >> lk++ % 7 & 0x1F) & 0xF));
                        if (flag != 0) break second;
                        dest[index] = value;

                        left = lk + i;
                        right = 118;
                    }

                    // On this path left holds lk + i, so the method returns stringA as soon as
                    // that sum reaches 118.
                    if (left >= right) {
                        return stringA;
                    }
                    dest = out;
                    index = (i << 1) + 1;
                    value = (char) ((targ[i] >> (key[lk] >> lk++ % 7 & 0x1F) & 0xF) * 16 + (
                            targ[i] >> (key[lk] >> lk++ % 7 & 0x1F) & 0xF));
                }
                dest[index] = value;
            }
            // Only the first 25 of the 27 chars in out are kept.
            String result = new String(out, 0, 25);
            if (flag == 0) {
                return result;
            }
            return result;
        } catch (Exception ex) {
            return stringB;
        }
    }

    /**
     * XORs each char with a key that repeats every five positions (82, 40, 32, 15, 20), so index 6
     * uses 40, the same key as index 1. Running the result through again gives back the input.
     */
    private static String xorDecode(String s) {
        char[] c = s.toCharArray();
        int l = c.length;
        int i = 0;
        while (i < l) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 82; break;
                case 1:
                    k = 40; break;
                case 2:
                    k = 32; break;
                case 3:
                    k = 15; break;
                default:
                    k = 20; break;
            }
            c[i] = (char) (c[i] ^ k);
            i++;
        }
        return new String(c);
    }
}
