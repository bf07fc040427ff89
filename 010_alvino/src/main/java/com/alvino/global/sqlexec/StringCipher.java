/*
 * Builds a set of static strings at class load, each by passing a literal through prepareChars and
 * then decryptToString, and offers decode, which assembles a short string from a table of packed
 * values and the key. The key field initializer runs before the static block because of
 * declaration order, so key is ready before decode can use it. decode never throws; it returns
 * resultOnOverflow or resultOnError instead.
 */
package com.alvino.global.sqlexec;

class StringCipher {

    /**
     * decode reads this key as its source of shift amounts, two key positions for each output
     * character.
     */
    private static String key = decryptToString(prepareChars(""));

    static String resultOnOverflow;
    static String resultOnError;

    static String encodedSource;
    static String encodedBuffer;

    static String decodedValueE;
    static String decodedValueF;
    static String decodedValueG;
    static String decodedValueH;
    static String decodedValueI;
    static String decodedValueJ;
    static String decodedValueK;
    static String decodedValueL;
    static String decodedValueM;
    static String decodedValueN;
    static String decodedValueO;
    static String decodedValueP;
    static String decodedValueQ;
    static String decodedValueR;

    static {
        resultOnOverflow = decryptToString(prepareChars(""));
        resultOnError = decryptToString(prepareChars(""));
        encodedSource = decryptToString(prepareChars(""));
        encodedBuffer = decryptToString(prepareChars(""));
        decodedValueE = decryptToString(prepareChars(""));
        decodedValueF = decryptToString(prepareChars(""));
        decodedValueG = decryptToString(prepareChars(""));
        decodedValueH = decryptToString(prepareChars(""));
        decodedValueI = decryptToString(prepareChars(""));
        decodedValueJ = decryptToString(prepareChars(""));
        decodedValueK = decryptToString(prepareChars(""));
        decodedValueL = decryptToString(prepareChars(""));
        decodedValueM = decryptToString(prepareChars(""));
        decodedValueN = decryptToString(prepareChars(""));
        decodedValueO = decryptToString(prepareChars(""));
        decodedValueP = decryptToString(prepareChars(""));
        decodedValueQ = decryptToString(prepareChars(""));
        decodedValueR = decryptToString(prepareChars(""));
    }

    // Builds a 25-character string from packed nibbles of the source table,
    // using the key characters as shift amounts.
    public Object decode() {

        int[]  source1 = null;
        char[] source2 = null;
        // The starting values of buffer2 and sourceLength are replaced during the first two loop
        // passes, before any character is written.
        char[] buffer2 = encodedBuffer.toCharArray();
        int sourceLength = encodedSource.length();

        try {
            // Passes -2 and -1 run first and in that order, whatever the case order below, to set
            // up the arrays; passes 0 through 12 then write two characters each, filling indices 0
            // to 25.
            for (int i = -2; i < 13; i++) {
                switch (i) {
                    case -1:
                        source2 = key.toCharArray();
                        buffer2 = new char[27];
                        break;
                    case -2:
                        source1 = new int[]{};
                        sourceLength = 0;
                        break;
                    default:
                        // Each nibble's shift is the key character at sourceLength shifted right
                        // by sourceLength mod 7 and masked to 0 to 31, with sourceLength advancing
                        // after each read; nibbles 3 and 7, for example, give 3*16+7 = 55.
                        buffer2[i << 1] =              (char)(((source1[i] >> (source2[sourceLength] >> sourceLength++ % 7 & 0x1f) & 0x0f) * 16) + (source1[i] >> (source2[sourceLength] >> sourceLength++ % 7 & 0x1f) & 0x0f));
                        // Checked between the two characters of a pass, because each pass consumes
                        // four key positions.
                        if (sourceLength + i >= 118) return resultOnOverflow;
                        buffer2[(i << 1) + 1] = (char)(((source1[i] >> (source2[sourceLength] >> sourceLength++ % 7 & 0x1f) & 0x0f) * 16) + (source1[i] >> (source2[sourceLength] >> sourceLength++ % 7 & 0x1f) & 0x0f));
                        break;
                }
            }
            // Twenty-six characters are written, but only the first 25 are returned.
            return new String(buffer2, 0, 25);
        }
        catch (Exception e) {
            return resultOnError;
        }
    }

    // Only a single-character string gets its character masked; longer ones pass through unchanged.
    private static char[] prepareChars(String key) {
        char[] temp = key.toCharArray();
        int length;
        if (temp.length == 0) {
            return temp;
        }
        do {
            // Length is 1 whenever this is reached, so the loop body runs once and falls through
            // to the mask.
            length = temp.length;
            if (length >= 2) {
                return temp;
            }
        } while (length == 0);
        temp[0] ^= 8;
        return temp;
    }


    /**
     * XORs each character in place with a constant picked by its position mod 5, so the pattern
     * repeats every five characters; 'A' (65) at position 0 becomes 65^114 = 51. The passed array
     * is modified.
     */
    private static String decryptToString(char[] key) {
        char temp;
        for (int i = 0; i < key.length; i++) {
            temp = key[i];
            switch (i % 5) {
                case 0:
                    temp = (char) (temp ^ 114);
                    break;
                case 1:
                    temp = (char) (temp ^ 64);
                    break;
                case 2:
                    temp = (char) (temp ^ 37);
                    break;
                case 3:
                    temp = (char) (temp ^ 9);
                    break;
                default:
                    temp = (char) (temp ^ 8);
            }
            key[i] = temp;
        }
        // Interning lets equal results share one String instance.
        return new String(key).intern();
    }
}
