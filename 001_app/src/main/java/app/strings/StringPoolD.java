/*
 * Unpacks integers into a string of up to ten chars. At class load, xorDecrypt fills the static
 * fields, whose values seed the buffer, the key position and the two alternate results.
 * decodeValue goes through two setup passes and then writes two chars per step. It returns
 * fallbackValue if any exception escapes.
 */
package app.strings;

class StringPoolD {

    static String decodedValue = StringPoolD.xorDecrypt("");
    static String fallbackValue = StringPoolD.xorDecrypt("");
    static String textC = StringPoolD.xorDecrypt("");
    static String encodedData = StringPoolD.xorDecrypt("");
    static String textE = StringPoolD.xorDecrypt("");
    static String textF = StringPoolD.xorDecrypt("");
    static String textG = StringPoolD.xorDecrypt("");
    static String textH = StringPoolD.xorDecrypt("");
    static String textI = StringPoolD.xorDecrypt("");
    static String textJ = StringPoolD.xorDecrypt("");

    public Object decodeValue() {
        int flag = ApplicationContext.flag;
        char[] enc = null;
        char[] result = StringPoolD.encodedData.toCharArray();
        int klen = StringPoolD.textC.length();
        int[] buffer = null;

        try {
            // When flag is zero, the -2 and -1 passes set up the integer array, reset klen, load
            // the key chars and allocate 12 slots. Steps 0 to 4 then write slots 0 through 9.
            for (int i = -2; i < 5; i++) {
                if (flag == 0) {
                    if (i == -1) {
                        enc = StringPoolD.xorDecrypt("").toCharArray();
                        result = new char[12];
                        continue;
                    }
                    if (i == -2) {
                        buffer = new int[] {};
                        klen = 0;
                        continue;
                    }
                } else if (i == -1) {
                    buffer = new int[] {};
                    klen = 0;
                }

                // each int yields two chars, each built from two nibbles picked by the key chars
                result[i << 1] = (char)(
                    (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );

                if (flag != 0) continue;

                // After the first char of step i, klen is 4i+2 if it started at zero. Once i plus
                // klen reaches 58, decodedValue is returned.
                if (i + klen >= 58) {
                    return StringPoolD.decodedValue;
                }
                result[(i << 1) + 1] = (char)(
                    (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );
            }

            // All ten written slots form the result, and the two extra buffer slots are dropped.
            return new String(result, 0, 10);
        } catch (Exception e) {
            return StringPoolD.fallbackValue;
        }
    }

    private static String xorDecrypt(String s) {
        char[] data = s.toCharArray();
        int len = data.length;
        int i = 0;

        while (i < len) {
            char ch = data[i];
            int key;

            // Both index 1 and index 3 mod 5 use key 68, so index 8 also uses 68.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 85;
            }

            data[i] = (char) (ch ^ key);
            i++;
        }

        return new String(data);
    }
}
