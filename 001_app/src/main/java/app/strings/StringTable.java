/*
 * Holds static strings that xorDecode fills when the class initializes, and rebuilds one longer
 * string on demand through decodeTable. decodeTable reads a flag once and runs a single loop whose
 * first two passes set up a key, an int sequence and an output buffer. Every later pass unpacks
 * nibbles from one int into two characters. xorDecode undoes a per-character XOR with a five-step
 * key. decodeTable depends on encodedText01 to encodedText04 and on that flag; any exception makes
 * it return encodedText02.
 */
package app.strings;

class StringTable {

    /**
     * All 24 fields are set in declaration order during class initialization. decodeTable uses
     * encodedText03's length as the starting key offset and encodedText04 as the starting buffer;
     * both are replaced before any character is stored.
     */
    static String encodedText01        = xorDecode("");
    static String encodedText02        = xorDecode("");
    static String encodedText03        = xorDecode("");
    static String encodedText04        = xorDecode("");
    static String encodedText05        = xorDecode("");
    static String encodedText06        = xorDecode("");
    static String encodedText07        = xorDecode("");
    static String encodedText08        = xorDecode("");
    static String encodedText09        = xorDecode("");
    static String encodedText10        = xorDecode("");
    static String encodedText11        = xorDecode("");
    static String encodedText12        = xorDecode("");
    static String encodedText13        = xorDecode("");
    static String encodedText14        = xorDecode("");
    static String encodedText15        = xorDecode("");
    static String encodedText16        = xorDecode("");
    static String encodedText17        = xorDecode("");
    static String encodedText18        = xorDecode("");
    static String encodedText19        = xorDecode("");
    static String encodedText20        = xorDecode("");
    static String encodedText21        = xorDecode("");
    static String encodedText22        = xorDecode("");
    static String encodedText23        = xorDecode("");
    static String encodedText24        = xorDecode("");

    // Rebuilds a 309-character string from nibbles packed in an int sequence
    public Object decodeTable() {
        // The flag is read once here, so later changes to it do not affect this call. With the
        // flag at zero, the loop runs setup first and then stores each character; a nonzero flag
        // makes the labelled breaks take other routes.
        int flowFlag = ApplicationContext.flowFlag;
        char[] charKey = null;
        char[] outputBuffer = encodedText04.toCharArray();
        int keyOffset = StringTable.encodedText03.length();
        int[] intSequence = null;
        try {
            // Pass -2 sets intSequence and resets keyOffset to 0. Pass -1 builds charKey and a
            // 311-char buffer. Passes 0 to 154 each write buffer slots 2i and 2i+1.
            for (int i = -2; i < 155; i++) {
                int current = i;
                int target = -1;
                char[] targetBuffer;
                int targetIndex;
                char value;
                storeChar: {
                    checkEnd: {
                        if (flowFlag == 0) {
                            if (current == target) {
                                charKey = xorDecode("")
                                        .toCharArray();
                                outputBuffer = new char[311];
                                if (flowFlag == 0) {
                                    continue;
                                }
                            }
                            current = i;
                            target = -2;
                            if (flowFlag != 0) {
                                break checkEnd;
                            }
                        }
                        if (current == target) {
                            intSequence = new int[]{};
                            keyOffset = 0;
                            if (flowFlag == 0) {
                                continue;
                            }
                        }
                        targetBuffer = outputBuffer;
                        targetIndex = i << 1;
                        // Each nibble shift is (charKey[k] >> (k % 7)) & 0x1f, giving 0 to 31, and
                        // k then increments. The high nibble times 16 plus the low nibble gives a
                        // char from 0 to 255. Each char uses two key entries, so each pass uses
                        // four.
                        value = (char) ((intSequence[i] >> (charKey[keyOffset] >> keyOffset++ % 7 & 0x1f) & 0xf) * 16
                                + (intSequence[i] >> (charKey[keyOffset] >> keyOffset++ % 7 & 0x1f) & 0xf));
                        if (flowFlag != 0) {
                            break storeChar;
                        }
                        targetBuffer[targetIndex] = value;
                        // After the first char of pass i, keyOffset is 4i+2, so this compares 5i+2
                        // with 1254. For example, i = 10 gives 52.
                        current = keyOffset + i;
                        target = 1254;
                    }
                    if (current >= target) {
                        return encodedText01;
                    }
                    targetBuffer = outputBuffer;
                    targetIndex = (i << 1) + 1;
                    value = (char) ((intSequence[i] >> (charKey[keyOffset] >> keyOffset++ % 7 & 0x1f) & 0xf) * 16
                            + (intSequence[i] >> (charKey[keyOffset] >> keyOffset++ % 7 & 0x1f) & 0xf));
                }
                targetBuffer[targetIndex] = value;
            }
            // Passes 0 to 154 fill indexes 0 to 309, but only the first 309 chars go into the
            // result.
            String result = new String(outputBuffer, 0, 309);
            if (flowFlag == 0) {
                return result;
            }
            return result;
        } catch (Exception exception) {
            return encodedText02;
        }
    }

    // XORs each character with a repeating five-value key
    private static String xorDecode(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // A one-char input goes straight to the XOR step. Longer inputs check the end first, and
        // an empty input returns at once.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] buffer = chars;
            int position = index;
            while (true) {
                char c = buffer[position];
                int key;
                // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2, so
                // the key is 63.
                switch (index % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 63;
                        break;
                    default:
                        key = 17;
                        break;
                }
                buffer[position] = (char) (c ^ key);
                index++;
                // The loop handles one character per pass, then sets checkEnd to go back to the
                // index check, which returns the string after the last character.
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                buffer = chars;
                position = length;
            }
        }
    }
}
