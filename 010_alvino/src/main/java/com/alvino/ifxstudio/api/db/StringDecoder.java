package com.alvino.ifxstudio.api.db;

class StringDecoder {
    static String decodedText = decryptChars(prepareChars(""));
    static String fallbackText = decryptChars(prepareChars(""));

    private static String encodedSeed = decryptChars(prepareChars(""));

    static String cipherText = decryptChars(prepareChars(""));
    static String encodedData = decryptChars(prepareChars(""));
    static String encodedKey = decryptChars(prepareChars(""));
    static String encodedName = decryptChars(prepareChars(""));
    static String encodedPath = decryptChars(prepareChars(""));
    static String encodedHost = decryptChars(prepareChars(""));
    static String encodedIndex = decryptChars(prepareChars(""));
    static String encodedTag = decryptChars(prepareChars(""));
    static String encodedLabel = decryptChars(prepareChars(""));

    public Object decodeText() {
        char[] seedChars = null;
        char[] workingCopy = encodedData.toCharArray();
        int tagDigit = cipherText.length();
        int[] outputs = null;
        try {
            // Steps -2 and -1 set up the buffers; the rest rebuild two characters per step from 4-bit parts
            for (int plainTextChar = -2; plainTextChar < 284; plainTextChar++) {
                if (plainTextChar == -1) {
                    seedChars = encodedSeed.toCharArray();
                    workingCopy = new char[569];
                } else if (plainTextChar == -2) {
                    outputs = new int[]{};
                    tagDigit = 0;
                } else {
                    workingCopy[plainTextChar << 1] = (char) ((outputs[plainTextChar] >> (seedChars[tagDigit] >> tagDigit++ % 7 & 0x1f) & 0xf) * 16
                            + (outputs[plainTextChar] >> (seedChars[tagDigit] >> tagDigit++ % 7 & 0x1f) & 0xf));
                    if (tagDigit + plainTextChar >= 2286) {
                        return decodedText;
                    }
                    workingCopy[(plainTextChar << 1) + 1] = (char) ((outputs[plainTextChar] >> (seedChars[tagDigit] >> tagDigit++ % 7 & 0x1f) & 0xf) * 16
                            + (outputs[plainTextChar] >> (seedChars[tagDigit] >> tagDigit++ % 7 & 0x1f) & 0xf));
                }
            }
            return new String(workingCopy, 0, 567);
        } catch (Exception ignored) {
            return fallbackText;
        }
    }

    private static char[] prepareChars(String encoded) {
        char[] input = encoded.toCharArray();
        int len;
        if (input.length == 0) {
            return input;
        }
        do {
            len = input.length;
            if (len >= 2)
                return input;
        } while (len == 0);
        // A single-character input has its only character masked
        input[0] ^= 0x4d;
        return input;
    }

    // XORs every character with a repeating five-value key
    private static String decryptChars(char[] buffer) {
        int i = 0, len = buffer.length;
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 'S';
                    break;
                case 3:
                    key = '`';
                    break;
                case 4:
                default:
                    key = 'M';
            }
            buffer[i] ^= key;
            i++;
        }
        return new String(buffer).intern();
    }
}
