package app.strings;

class KeyStringsB {

    static String resultB = xorDecode("");
    static String fallbackB = xorDecode("");
    static String segmentC = xorDecode("");
    static String segmentD = xorDecode("");
    static String segmentE = xorDecode("");
    static String segmentF = xorDecode("");
    static String segmentG = xorDecode("");
    static String segmentH = xorDecode("");

    public Object buildKey() {
        int stopFlag = ApplicationContext.controlFlag;

        char[] keyChars = null;
        char[] resultChars = segmentD.toCharArray();
        int keyIndex = segmentC.length();

        int row[] = null;

        try {
            // passes -2 and -1 only set up the key material, later passes fill two characters each
            for (int i = -2; i < 10; i++) {
                if (i == -1) {
                    keyChars = (xorDecode("").toCharArray());
                    resultChars = new char[21];
                    if (stopFlag == 0) continue;
                }
                if (i == -2) {
                    row = new int[] {};
                    keyIndex = 0;
                    if (stopFlag == 0) continue;
                }
                resultChars[i << 1] =  (char) (((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
                if (i + keyIndex >= 94) return resultB;
                resultChars[(i << 1) + 1] =  (char)(((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
            }
            if (stopFlag == 0) return new String(resultChars, 0, 19);
            return new String(resultChars, 0, 19);
        } catch (Exception ex) {
            return fallbackB;
        }
    }

    private static String xorDecode(String input) {
        int str;
        char[] enc = input.toCharArray();
        str = enc.length;
        int i = 0;
        while (i < str) {
            enc[i] = (char)(enc[i] ^ (char)((i % 5) == 0 ? 77 : (i % 5) == 1 ? 75 : (i % 5) == 2 ? 48 : (i % 5) == 3 ? 60 : 90));
            i++;
        }
        return new String(enc);
    }
}
