package app.strings;

class KeyStringsC {

    static String resultC = xorDecode("");
    static String fallbackC = xorDecode("");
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
            for (int i = -2; i < 11; i++) {
                if (i == -1) {
                    keyChars = (xorDecode("").toCharArray());
                    resultChars = new char[23];
                    if (stopFlag == 0) continue;
                }
                if (i == -2) {
                    row = new int[] {};
                    keyIndex = 0;
                    if (stopFlag == 0) continue;
                }
                resultChars[i << 1] =  (char) (((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
                if (i + keyIndex >= 102) return resultC;
                resultChars[(i << 1) + 1] =  (char)(((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
            }
            if (stopFlag == 0) return new String(resultChars, 0, 21);
            return new String(resultChars, 0, 21);
        } catch (Exception ex) {
            return fallbackC;
        }
    }

    private static String xorDecode(String input) {
        int str;
        char[] enc = input.toCharArray();
        str = enc.length;
        int i = 0;
        while (i < str) {
            enc[i] = (char)(enc[i] ^ (char)((i % 5) == 0 ? 31 : (i % 5) == 1 ? 45 : (i % 5) == 2 ? 116 : (i % 5) == 3 ? 79 : 17));
            i++;
        }
        return new String(enc);
    }
}
