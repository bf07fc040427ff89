/*
 * Holds a table of static strings, each produced by decode when the class loads, and builds one
 * further string in decodeTable. decodeTable unpacks characters from 4-bit fields of an int array,
 * with a char array choosing the shifts. It returns the fixed EARLY_RESULT or ERROR_RESULT strings
 * when a bound is reached, an exception is thrown, or ApplicationContext.flowFlag is not 0.
 */
package app.strings;

class StringTable3 {
    // XORs every character with a repeating five-value key
    private static String decode(String encoded) {
        char chars[] = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case (0): { key = 82; break; }
                case (1): { key = 84; break; }
                case (2): { key = 48; break; }
                case (3): { key = 49; break; }
                default: { key = 59; break; }
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    static String EARLY_RESULT = decode("");
    static String ERROR_RESULT = decode("");
    static String LENGTH_SOURCE = decode("");
    static String SEED_CHARS = decode("");
    static String ENTRY_4 = decode("");
    static String ENTRY_5 = decode("");
    static String ENTRY_6 = decode("");
    static String ENTRY_7 = decode("");
    static String ENTRY_8 = decode("");
    static String ENTRY_9 = decode("");
    static String ENTRY_10 = decode("");
    static String ENTRY_11 = decode("");
    static String ENTRY_12 = decode("");
    static String ENTRY_13 = decode("");
    static String ENTRY_14 = decode("");
    static String ENTRY_15 = decode("");
    static String ENTRY_16 = decode("");
    static String ENTRY_17 = decode("");
    static String ENTRY_18 = decode("");
    
    public Object decodeTable() {
        if (ApplicationContext.flowFlag == 0) {
            char buffer[] = SEED_CHARS.toCharArray();
            int keys[] = null;
            char code[] = null;
            int end = LENGTH_SOURCE.length();
            
            try {
                // Iterations -2 and -1 only set up keys, code, end and an 89-char buffer;
                // iterations 0 to 43 each write two characters, 88 in all.
                for (int i = -2; i < 44; i++) {
                    if (i == -2) {
                        keys = new int[]{};
                        end = 0;
                        continue;
                    }
                    if (i == -1) {
                        code = decode("").toCharArray();
                        buffer = new char[89];
                        continue;
                    }
                    // each character is built from two 4-bit fields of the packed int, selected by the key characters
                    buffer[2*i] = (char) ((keys[i] >> (code[end] >> (end++ % 0x7) & 0x1f) & 0xf)*0x10 + (keys[i] >> (code[end] >> (end++ % 0x7) & 0x1f) & 0xf));
                    // Each iteration advances end by four, so the loop stops early with
                    // EARLY_RESULT once end plus i reaches 366.
                    if (end + i >= 366) {
                        return EARLY_RESULT;
                    }
                    buffer[2*i+0x1] = (char) ((keys[i] >> (code[end] >> (end++ % 0x7) & 0x1f) & 0xf)*0x10 + (keys[i] >> (code[end] >> (end++ % 0x7) & 0x1f) & 0xf));
                }
                // Only the first 87 of the 89 buffer slots become the result.
                String S = new String(buffer, 0, 87);
                
                return S;
            } catch (Exception e) {
                return ERROR_RESULT;
            }
        }
        // Reached only when flowFlag is not 0.
        return ERROR_RESULT;
    }
}
