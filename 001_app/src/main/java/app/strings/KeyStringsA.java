package app.strings;

class KeyStringsA {

    static String resultA = xorDecode("");
    static String fallbackA = xorDecode("");
    static String segmentC = xorDecode("");
    static String segmentD = xorDecode("");
    static String segmentE = xorDecode("");
    static String segmentF = xorDecode("");
    static String segmentG = xorDecode("");
    static String segmentH = xorDecode("");
    static String segmentI = xorDecode("");
    static String segmentJ = xorDecode("");
    static String segmentK = xorDecode("");
    static String segmentL = xorDecode("");
    static String segmentM = xorDecode("");
    static String segmentN = xorDecode("");
    static String segmentO = xorDecode("");
    static String segmentP = xorDecode("");
    static String segmentQ = xorDecode("");
    static String segmentR = xorDecode("");

    public Object buildKey() {
        int stopFlag = ApplicationContext.controlFlag;

        char[] keyChars = null;
        char[] resultChars = segmentD.toCharArray();
        int keyIndex = segmentC.length();

        int row[] = null;

        try {
            // passes -2 and -1 only set up the key material, later passes fill two characters each
            for (int i = -2; i < 8; i++) {
                if (i == -1) {
                    keyChars = (xorDecode("").toCharArray());
                    resultChars = new char[17];
                    if (stopFlag == 0) continue;
                }
                if (i == -2) {
                    row = new int[] {};
                    keyIndex = 0;
                    if (stopFlag == 0) continue;
                }
                resultChars[i << 1] =  (char) (((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
                if (i + keyIndex >= 78) return resultA;
                resultChars[(i << 1) + 1] =  (char)(((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf) * 16 + ((row[i] >> ((keyChars[keyIndex] >> keyIndex++ % 7) & 31)) & 0xf));
            }
            if (stopFlag == 0) return new String(resultChars, 0, 15);
            return new String(resultChars, 0, 15);
        } catch (Exception ex) {
            return fallbackA;
        }
    }

    private static String xorDecode(String input) {
        int str;
        char[] enc = input.toCharArray();
        str = enc.length;
        int i = 0;
        while (i < str) {
            enc[i] = (char)(enc[i] ^ (char)((i % 5) == 0 ? 14 : (i % 5) == 1 ? 23 : (i % 5) == 2 ? 10 : (i % 5) == 3 ? 103 : 89));
            i++;
        }
        return new String(enc);
    }
}
