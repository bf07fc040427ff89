package app.strings;

class TextDecoder3
{
    static String earlyResult;
    static String errorResult;
    static String lengthSource;
    static String bufferSource;
    static String fifthText;
    static String sixthText;
    static String seventhText;
    static String eighthText;
    static String ninthText;
    static String tenthText;
    
    static {
        TextDecoder3.earlyResult = xorDecode("");
        TextDecoder3.errorResult = xorDecode("");
        TextDecoder3.lengthSource = xorDecode("");
        TextDecoder3.bufferSource = xorDecode("");
        TextDecoder3.fifthText = xorDecode("");
        TextDecoder3.sixthText = xorDecode("");
        TextDecoder3.seventhText = xorDecode("");
        TextDecoder3.eighthText = xorDecode("");
        TextDecoder3.ninthText = xorDecode("");
        TextDecoder3.tenthText = xorDecode("");
    }
    
    public Object decodeTable() {
        int flag = ApplicationContext.flowFlag;
        char[] keys = null;
        char[] buffer = bufferSource.toCharArray();
        int keyIndex = lengthSource.length();
        int[] data = null;
        try {
            for (int i = -2; i < 46; i++) {
                // the two leading passes set up the table and the key; with a set flag they are skipped and decoding fails
                if (flag == 0 && i == -2) {
                    data = new int[]{};
                    keyIndex = 0;
                    continue;
                }
                if (flag == 0 && i == -1) {
                    keys = xorDecode("").toCharArray();
                    buffer = new char[94];
                    continue;
                }
                // each table entry yields two characters, each built from two 4-bit slices
                buffer[i << 1] = (char)((data[i] >> (keys[keyIndex] >> keyIndex++ % 7 & 0x1F) & 0xF) * 16 + (data[i] >> (keys[keyIndex] >> keyIndex++ % 7 & 0x1F) & 0xF));
                if (keyIndex + i >= 386) {
                    return earlyResult;
                }
                buffer[(i << 1) + 1] = (char)((data[i] >> (keys[keyIndex] >> keyIndex++ % 7 & 0x1F) & 0xF) * 16 + (data[i] >> (keys[keyIndex] >> keyIndex++ % 7 & 0x1F) & 0xF));
            }
            return new String(buffer, 0, 92);
        } catch (Exception e) {
            return errorResult;
        }
    }
    
    private static String xorDecode(final String input) {
        char[] data = input.toCharArray();
        int length = data.length;
		int i = 0;
		while (i < length) {
			data[i] = (char)(data[i] ^ new int[] { 112, 4, 25, 69, 29 }[i % 5]);
			i++;
		}
        return new String(data);
    }
}
