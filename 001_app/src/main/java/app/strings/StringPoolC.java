/*
 * Builds a string of up to 22 chars from packed integers. Each integer supplies two chars, and
 * each char takes two 4-bit nibbles. The key chars choose the shift for each nibble. The static
 * fields come from xorDecrypt at class load. decodeValue returns the built string, or returns
 * decodedValue or fallbackValue on its two exit paths.
 */
package app.strings;

class StringPoolC {

    static String decodedValue = StringPoolC.xorDecrypt("");
    static String fallbackValue = StringPoolC.xorDecrypt("");
    static String textC = StringPoolC.xorDecrypt("");
    static String encodedData = StringPoolC.xorDecrypt("");
    static String textE = StringPoolC.xorDecrypt("");
    static String textF = StringPoolC.xorDecrypt("");
    static String textG = StringPoolC.xorDecrypt("");
    static String textH = StringPoolC.xorDecrypt("");
    static String textI = StringPoolC.xorDecrypt("");

    public Object decodeValue() {
        int flag = ApplicationContext.flag;
        char[] enc = null;
        char[] result = StringPoolC.encodedData.toCharArray();
        int klen = StringPoolC.textC.length();
        int[] buffer = null;

        try {
            // When flag is zero, step -2 resets the array and klen, step -1 loads the key chars
            // and a 24-slot buffer, and steps 0 to 10 fill slots 0 through 21.
            for (int i = -2; i < 11; i++) {
                if (flag == 0) {
                    if (i == -1) {
                        enc = StringPoolC.xorDecrypt("").toCharArray();
                        result = new char[24];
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

                // klen grows by four per step, so this check compares the step plus the consumed
                // key positions against 106.
                if (i + klen >= 106) {
                    return StringPoolC.decodedValue;
                }
                result[(i << 1) + 1] = (char)(
                    (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (buffer[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );
            }

            // The result covers all 22 slots that steps 0 through 10 write, and leaves the last
            // two slots of the buffer out.
            return new String(result, 0, 22);
        } catch (Exception e) {
            return StringPoolC.fallbackValue;
        }
    }

    private static String xorDecrypt(String s) {
        char[] data = s.toCharArray();
        int len = data.length;
        int i = 0;

        while (i < len) {
            char ch = data[i];
            int key;

            // Index 5 wraps to case 0 and uses key 111. Positions 1 and 4 share key 121.
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 121;
            }

            data[i] = (char) (ch ^ key);
            i++;
        }

        return new String(data);
    }
}
