/*
 * Unpacks an array of integers into a short string. The static fields are filled at class load by
 * passing each literal through xorDecrypt. decodeValue reads ApplicationContext.flag, runs two
 * setup passes, then builds two chars from each integer in a char buffer. It returns a prefix of
 * that buffer, returns decodedValue if it stops early, or returns fallbackValue if any exception
 * escapes the loop.
 */
package app.strings;

class StringPoolA {

    static String decodedValue = StringPoolA.xorDecrypt("");
    static String fallbackValue = StringPoolA.xorDecrypt("");
    static String textC = StringPoolA.xorDecrypt("");
    static String encodedData = StringPoolA.xorDecrypt("");
    static String textE = StringPoolA.xorDecrypt("");
    static String textF = StringPoolA.xorDecrypt("");
    static String textG = StringPoolA.xorDecrypt("");
    static String textH = StringPoolA.xorDecrypt("");
    static String textI = StringPoolA.xorDecrypt("");
    static String textJ = StringPoolA.xorDecrypt("");
    static String textK = StringPoolA.xorDecrypt("");
    static String textL = StringPoolA.xorDecrypt("");
    static String textM = StringPoolA.xorDecrypt("");
    static String textN = StringPoolA.xorDecrypt("");
    
    public Object decodeValue() {
        // The flag is read once into a local, so a change to the shared field during a call does
        // not affect that call.
        int flag = ApplicationContext.flag;
        char[] enc = null;
        char[] out = StringPoolA.encodedData.toCharArray();
        int klen = StringPoolA.textC.length();
        int[] parts = null;
        try {
            // When flag is zero, the negative indexes are setup passes: -2 allocates the integer
            // array and resets klen to 0, and -1 loads the key chars and a 19-slot buffer. From 0
            // upward, step i writes slots 2i and 2i+1.
            for (int i = -2; i < 9; i++) {
                if (flag == 0) {
                    if (i == -1) {
                        enc = StringPoolA.xorDecrypt("").toCharArray();
                        out = new char[19];
                        continue;
                    }
                    if (i == -2) {
                        parts = new int[] {};
                        klen = 0;
                        continue;
                    }
                } else if (i == -1) {
                    parts = new int[] {};
                    klen = 0;
                }
                // each int yields two chars, each built from two nibbles picked by the key chars
                out[i << 1] = (char)(
                    (parts[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (parts[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );
                if (flag != 0) {
                    continue;
                }
                // Each char consumes two key positions, so if klen started at 0, klen is 4i+2
                // here. Once i plus klen reaches 86, the method returns decodedValue.
                if (i + klen >= 86) {
                    return StringPoolA.decodedValue;
                }
                out[(i << 1) + 1] = (char)(
                    (parts[i] >> (enc[klen] >> klen++ % 7 & 31) & 15) * 16
                    + (parts[i] >> (enc[klen] >> klen++ % 7 & 31) & 15)
                );
            }
            // Steps 0 through 8 write slots 0 through 17, and only the first 17 chars are
            // returned.
            return new String(out, 0, 17);
        } catch (Exception ex) {
            return StringPoolA.fallbackValue;
        }
    }


    private static String xorDecrypt(String input) {

        char[] arr = input.toCharArray();
        int len = arr.length;
        int i = 0;

        while (i < len) {
            char c = arr[i];
            int key;

            // The key repeats every five chars, so index 7 uses 7 % 5 = 2, which is key 26. XOR is
            // its own inverse, so applying this twice restores the input.
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 3;
            }

            arr[i] = (char) (c ^ key);
            i++;
        }

        return new String(arr);
    }
}
