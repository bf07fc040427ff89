package app.strings;

class StringDecoder2 {

    // Encoded string table, decoded once when the class loads
    static String boundResult = xorDecode("");
    static String failureResult = xorDecode("");
    static String keyLengthSource = xorDecode("");
    static String initialBuffer = xorDecode("");
    static String slot5 = xorDecode("");
    static String slot6 = xorDecode("");
    static String slot7 = xorDecode("");
    static String slot8 = xorDecode("");
    static String slot9 = xorDecode("");
    static String slot10 = xorDecode("");
    static String slot11 = xorDecode("");
    static String slot12 = xorDecode("");
    static String slot13 = xorDecode("");
    static String slot14 = xorDecode("");
    static String slot15 = xorDecode("");
    static String slot16 = xorDecode("");
    static String slot17 = xorDecode("");
    static String slot18 = xorDecode("");
    static String slot19 = xorDecode("");
    static String slot20 = xorDecode("");

    // Unpacks two 4-bit groups per output char; the flag from ApplicationContext steers the flow
    public Object decodeText() {
        int flowMode = ApplicationContext.flowMode;
        char[] key = null;
        char[] output = initialBuffer.toCharArray();
        int keyIndex = StringDecoder2.keyLengthSource.length();
        int[] packed = null;
        try {
            for (int step = -2; step < 142; step++) {
                int left = step;
                int right = -1;
                char[] target;
                int targetIndex;
                char decoded;
                writeChar: {
                    checkEnd: {
                        if (flowMode == 0) {
                            if (left == right) {
                                key = xorDecode("")
                                        .toCharArray();
                                output = new char[285];
                                if (flowMode == 0) {
                                    continue;
                                }
                            }
                            left = step;
                            right = -2;
                            if (flowMode != 0) {
                                break checkEnd;
                            }
                        }
                        if (left == right) {
                            packed = new int[]{};
                            keyIndex = 0;
                            if (flowMode == 0) {
                                continue;
                            }
                        }
                        target = output;
                        targetIndex = step << 1;
                        decoded = (char) ((packed[step] >> (key[keyIndex] >> keyIndex++ % 7 & 0x1f) & 0xf) * 16
                                + (packed[step] >> (key[keyIndex] >> keyIndex++ % 7 & 0x1f) & 0xf));
                        if (flowMode != 0) {
                            break writeChar;
                        }
                        target[targetIndex] = decoded;
                        left = keyIndex + step;
                        right = 1150;
                    }
                    if (left >= right) {
                        return boundResult;
                    }
                    target = output;
                    targetIndex = (step << 1) + 1;
                    decoded = (char) ((packed[step] >> (key[keyIndex] >> keyIndex++ % 7 & 0x1f) & 0xf) * 16
                            + (packed[step] >> (key[keyIndex] >> keyIndex++ % 7 & 0x1f) & 0xf));
                }
                target[targetIndex] = decoded;
            }
            String text = new String(output, 0, 283);
            if (flowMode == 0) {
                return text;
            }
            return text;
        } catch (Exception ex) {
            return failureResult;
        }
    }

    // XOR decoder with a repeating 5-char key
    private static String xorDecode(String input) {
        char[] data = input.toCharArray();
        int len = data.length;
        int idx = 0;
        while (idx < len) {
            int key = (idx % 5 == 0 ? 78 : idx % 5 == 1 ? 121 : idx % 5 == 2 ? 59 : idx % 5 == 3 ? 126 : 31);
            data[idx] = (char) (data[idx] ^ key);
            idx++;
        }
        return new String(data);
    }

}
