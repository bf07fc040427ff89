/*
 * Decodes packed integers into a string of up to seven chars. The fields are filled by xorDecrypt
 * when the class loads: encodedData seeds the char buffer, the length of textC seeds klen, and
 * decodedValue and fallbackValue are alternate results. decodeValue performs setup, unpacks each
 * integer into two chars, and falls back on exception.
 */
package app.strings;

class StringPoolB {

    static String decodedValue = StringPoolB.xorDecrypt("");
    static String fallbackValue = StringPoolB.xorDecrypt("");
    static String textC = StringPoolB.xorDecrypt("");
    static String encodedData = StringPoolB.xorDecrypt("");
    static String textE = StringPoolB.xorDecrypt("");
    static String textF = StringPoolB.xorDecrypt("");
    static String textG = StringPoolB.xorDecrypt("");
    static String textH = StringPoolB.xorDecrypt("");
    static String textI = StringPoolB.xorDecrypt("");
    static String textJ = StringPoolB.xorDecrypt("");
    static String textK = StringPoolB.xorDecrypt("");
    static String textL = StringPoolB.xorDecrypt("");
    static String textM = StringPoolB.xorDecrypt("");

    public Object decodeValue() {
        int flag = ApplicationContext.flag;
        char[] enc = null;
        char[] result = StringPoolB.encodedData.toCharArray();
        int klen = StringPoolB.textC.length();
        int[] buffer = null;

        try {
            // With a zero flag, steps -2 and -1 only prepare the integer array, klen, the key
            // chars and a 9-slot result. Steps 0 to 3 then fill slots 0 through 7.
            for (int i = -2; i < 4; i++) {
                if (flag == 0) {
                    if (i == -1) {
                        enc = StringPoolB.xorDecrypt("").toCharArray();
                        result = new char[9];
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

                // If klen started at 0, it equals 4i+2 after the first char of step i. When i plus
                // klen reaches 46, decodedValue is returned instead.
                if (i + klen >= 46) {
                    return StringPoolB.decodedValue;
                }
                result[(i << 1) + 1] = (char)(
                    (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );
            }

            // Of the eight slots written, only the first seven become the returned string.
            return new String(result, 0, 7);
        } catch (Exception e) {
            // Any exception in setup or unpacking, such as an index outside an array, ends the
            // call with this value.
            return StringPoolB.fallbackValue;
        }
    }

    private static String xorDecrypt(String s) {
        char[] data = s.toCharArray();
        int len = data.length;
        int i = 0;

        while (i < len) {
            char ch = data[i];
            int key;

            // The key is chosen by position mod 5, so index 9 gives 4 and falls to the default
            // key, 69.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 69;
            }

            data[i] = (char) (ch ^ key);
            i++;
        }

        return new String(data);
    }
}
