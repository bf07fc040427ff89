/*
 * Holds a set of static strings, each produced at class load by the private XOR routine, and one
 * instance method that builds a ten-character string from four-bit pieces of packed integers
 * chosen by key-driven shifts. decode takes its starting buffer, fallback and early-return value
 * from those static fields, which the class initializer sets before any instance exists.
 */
package app.strings;

class TextDecoder2 {
    /**
     * Initializers run in declaration order at class load, and each output has the length of its
     * input.
     */
    static String earlyResult = decrypt("");
	static String encodedA = decrypt("");
	static String stringPool2 = decrypt("");
	static String encodedB = decrypt("");
	static String encodedC = decrypt("");
	static String encodedD = decrypt("");
	static String suffixA = decrypt("");
	static String separatorA = decrypt("");
	static String suffixB = decrypt("");
	static String separatorB = decrypt("");

    // Rebuilds a short string from packed nibbles; any failure yields encodedA.
    public Object decode() {
        // Passes -2 and -1 of the loop replace these starting values before any slot is written.
        char[] result = encodedB.toCharArray();
        int offset = stringPool2.length();
        char[] keys = null;
        int[] values = null;
        try {
            // Pass -2 sets values and resets offset, pass -1 sets keys and a 12-slot buffer, and
            // passes 0 to 4 each write slots 2i and 2i+1.
            for (int i = -2; i < 5; i++) {
                if (i == -1) {
                    keys = decrypt("").toCharArray();
                    result = new char[12];
                    continue;
                }
                if (i == -2) {
                    values = new int[] { };
                    offset = 0;
                    continue;
                }
                // The shift is (keys[offset] >> (offset % 7)) & 0x1f, since % binds tighter than
                // >> and & looser. offset advances four times per pass, so pass 3 reads keys 12 to
                // 15 and writes slots 6 and 7.
                result[i << 1] = (char)((values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf) * 16 +
                        (values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf));
                if (offset + i >= 58) return earlyResult;
                result[(i << 1) + 1] = (char)((values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf) * 16 +
                        (values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf));
            }
        } catch (Exception e) {
            return encodedA;
        }
        // Passes 0 to 4 fill slots 0 to 9; the last two buffer slots are not returned.
        return new String(result, 0, 10);
    }

    // XORs each character with a repeating five-value key.
    private static String decrypt(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        // For empty input running starts true, so the first check returns at once; position 6 uses
        // key slot 6 % 5 = 1.
        boolean running = length != 1;
        int i = 0;
        while (true) {
            if (running) {
                if (i >= length) return new String(chars);
                running = false;
            } else {
                char a = chars[i];
                char b;
                switch (i % 5) {
                    case 0: b = 'O'; break;
                    case 1: b = 4; break;
                    case 2: b = 106; break;
                    case 3: b = 13; break;
                    default: b = 50;
                }
                chars[i] = (char)(a ^ b);
                i++;
                if (length != 0) running = true;
            }
        }
    }
}
