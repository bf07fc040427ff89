/*
 * Builds a 155-character string in decode by unpacking 4-bit pieces of int entries, where each
 * shift amount comes from a key char array produced by xorDecode. The static strings are each
 * computed once by xorDecode when the class loads, before decode can run.
 * ApplicationContext.controlFlag picks the path: when it is zero, indices -2 and -1 set up state
 * and 0 to 77 fill the buffer; otherwise decode returns limitResult at once. Any exception inside
 * decode returns errorResult.
 */
package app.strings;

class StringDecryptor3 {
    static String limitResult = xorDecode("");
    static String errorResult = xorDecode("");
    static String offsetSource = xorDecode("");
    static String initialBuffer = xorDecode("");

    static String spareText1 = xorDecode("");
    static String spareText2 = xorDecode("");
    static String spareText3 = xorDecode("");
    static String spareText4 = xorDecode("");
    static String spareText5 = xorDecode("");
    static String spareText6 = xorDecode("");
    static String spareText7 = xorDecode("");
    static String spareText8 = xorDecode("");
    static String spareText9 = xorDecode("");

    // Unpacks two 4-bit nibbles per data entry into the buffer; index -1 loads the key, -2 resets the data.
    public Object decode() {
        // Read once into a local, so every branch tests the same value for the whole call.
        int pending = ApplicationContext.controlFlag;
        char[] keyArr = null;
        char[] buffer = initialBuffer.toCharArray();
        // With a zero flag this start value is replaced by 0 at index -2, before any key position
        // is read.
        int keyIdx = offsetSource.length();
        int[] dataArr = null;

        try {
            // Indices 0 to 77 write two chars each, slots 0 to 155, and each char uses two key
            // positions, so keyIdx grows by 4 per index.
            for (int idx = -2; idx < 78; idx++) {
                int pos = idx;
                int limit = -1;
                char[] target;
                int slot;
                char value;
                storeValue: {
                    checkLimit: {
                        // With a nonzero flag, index -2 leaves pos and limit both at -2, so the
                        // jump to the pos >= limit test returns limitResult on the first pass.
                        if (pending == 0) {
                            if (pos == limit) {
                                keyArr = xorDecode("").toCharArray();
                                buffer = new char[157];
                                if (pending == 0) {
                                    continue;
                                }
                            }
                            pos = idx;
                            limit = -2;
                            if (pending != 0) {
                                break checkLimit;
                            }
                        }
                        if (pos == limit) {
                            dataArr = new int[]{};
                            keyIdx = 0;
                            if (pending == 0) {
                                continue;
                            }
                        }
                        target = buffer;
                        slot = idx << 1;
                        // Each half is (dataArr[idx] >> ((keyArr[keyIdx] >> (keyIdx % 7)) & 31)) &
                        // 15, and the char is high * 16 + low, so it lies in 0 to 255; for
                        // example, a key char of 40 at keyIdx 3 gives a shift of 40 >> 3 = 5.
                        value = (char) ((dataArr[idx] >> (keyArr[keyIdx] >> keyIdx++ % 7 & 31) & 15) * 16 + (dataArr[idx] >> (keyArr[keyIdx] >> keyIdx++ % 7 & 31) & 15));
                        if (pending != 0) {
                            break storeValue;
                        }
                        target[slot] = value;
                        // Starting from keyIdx 0 at index 0, keyIdx is 4 * idx + 2 here, so pos is
                        // 5 * idx + 2; index 77 gives 387.
                        pos = idx + keyIdx;
                        limit = 638;
                    }
                    if (pos >= limit) {
                        return limitResult;
                    }
                    target = buffer;
                    slot = (idx << 1) + 1;
                    value = (char) ((dataArr[idx] >> (keyArr[keyIdx] >> keyIdx++ % 7 & 31) & 15) * 16 + (dataArr[idx] >> (keyArr[keyIdx] >> keyIdx++ % 7 & 31) & 15));
                }
                target[slot] = value;
            }
            // Only the first 155 of the 157 slots are kept, which drops slot 155, the last one
            // written.
            String result = new String(buffer, 0, 155);
            if (pending == 0) {
                return result;
            }
            return result;
        } catch (Exception e) {
            return errorResult;
        }
    }

    // XORs each char with a repeating five-value key.
    private static String xorDecode(String input) {
        char[] data = input.toCharArray();
        int len = data.length;
        int i = 0;

        while (i < len) {
            char current = data[i];
            int key;

            // The key cycles by position: index 7 gives 7 % 5 = 2, so key 113.
            switch (i % 5) {
                case 0: key = 10; break;
                case 1: key = 66; break;
                case 2: key = 113; break;
                case 3: key = 60; break;
                default: key = 17;
            }

            // XOR with the same key undoes itself, so running this twice returns the input.
            data[i] = (char) (current ^ key);
            i++;
        }

        return new String(data);
    }
}
