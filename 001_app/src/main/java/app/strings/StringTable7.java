/*
 * decodeTable builds a 42-character string. Each character comes from two 4-bit fields of an int
 * in schedule, and the shift for each field is taken from successive key characters. text0 and
 * text1 are the fallback results. Every literal passes through this file's own unmaskLiteral,
 * whose five XOR values differ from BinaryCodec's.
 */
package app.strings;

class StringTable7
{
    static String text0 = unmaskLiteral("");
    static String text1 = unmaskLiteral("");
    static String text2 = unmaskLiteral("");
    static String text3 = unmaskLiteral("");
    static String text4 = unmaskLiteral("");
    static String text5 = unmaskLiteral("");
    static String text6 = unmaskLiteral("");
    static String text7 = unmaskLiteral("");
    static String text8 = unmaskLiteral("");
    static String text9 = unmaskLiteral("");
    static String text10 = unmaskLiteral("");
    static String text11 = unmaskLiteral("");
    static String text12 = unmaskLiteral("");
    static String text13 = unmaskLiteral("");
    static String text14 = unmaskLiteral("");

    public Object decodeTable()
    {
        char[] permutation = text3.toCharArray();
        char[] key = null;
        int[] schedule = null;
        int idx = text2.length();

        try
        {
            // Steps -2 and -1 run first and replace the starting permutation and idx. Steps 0 to
            // 20 then fill two characters each, 42 in all, into the 44-slot array.
            for (int idx2 = -2; idx2 < 21; idx2++)
            {
                if (idx2 == -1)
                {
                    key = unmaskLiteral("").toCharArray();
                    permutation = new char[44];
                    continue;
                }
                if (idx2 == -2)
                {
                    schedule = new int[(180<<1)-360];
                    idx = 0;
                    continue;
                }
                // each output char is built from two nibbles selected by the key
                permutation[idx2<<1] = (char) (
                        (schedule[idx2] >> (key[idx] >> idx++ % 7 & 0x1f) & 0xf) * 16
                                + (schedule[idx2] >> (key[idx] >> idx++ % 7 & 0x1f) & 0xf));
                // Each nibble's shift is (key[idx] >> idx % 7) & 0x1f, and each nibble uses up one
                // key position. idx therefore grows by 4 per step, and the method returns text0
                // once idx + idx2 reaches 186.
                if (idx + idx2 >= 186)
                {
                    return text0;
                }
                permutation[(idx2<<1)+1] = (char) (
                        (schedule[idx2] >> (key[idx] >> idx++ % 7 & 0x1f) & 0xf) * 16
                                + (schedule[idx2] >> (key[idx] >> idx++ % 7 & 0x1f) & 0xf));
            }
            return new String(permutation,0,42);
        }
        catch (Exception ex)
        {
            // Any exception, such as an index beyond schedule or key, makes the method return
            // text1.
            return text1;
        }
    }

    // XORs every char with a five-value rolling key
    private static String unmaskLiteral(String p)
    {
        char [] qz = p.toCharArray();
        int size = qz.length;
        int x = 0;
        while (x < size) {
            int mod;
            switch (x % 5)
            {
                case 0: mod = 124; break;
                case 1: mod = 30; break;
                case 2: mod = 45; break;
                case 3: mod = 50; break;
                default: mod = 103;
            }

            qz[x] = (char)(qz[x] ^ mod);
            x++;
        }

        return new String(qz);
    }

}
