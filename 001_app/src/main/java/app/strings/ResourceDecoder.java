/*
 * Holds a set of static strings, each made at class load by passing a literal through the private
 * XOR routine, and one instance method that builds a twelve-character string from four-bit pieces
 * of packed integers chosen by key-driven shifts. decode reads three of the static fields: its
 * starting buffer, its fallback on failure and its early-return value. The class must finish
 * initializing before decode can run, which the JVM ensures because an instance cannot exist
 * before that.
 */
package app.strings;

class ResourceDecoder {
    /**
     * Static initializers run top to bottom when the class loads, so every field is set before any
     * instance method reads it; decrypt returns a string as long as its argument.
     */
    static String earlyResult = decrypt("");
	static String encodedA = decrypt("");
	static String stringPool = decrypt("");
	static String encodedB = decrypt("");
	static String encodedC = decrypt("");
	static String encodedD = decrypt("");
	static String encodedE = decrypt("");
	static String encodedF = decrypt("");
	static String encodedG = decrypt("");
	static String encodedH = decrypt("");
	static String encodedI = decrypt("");
	static String encodedJ = decrypt("");
	static String encodedK = decrypt("");
	static String encodedL = decrypt("");
	static String encodedM = decrypt("");
	static String encodedN = decrypt("");
	static String encodedO = decrypt("");
	static String encodedP = decrypt("");
	static String encodedQ = decrypt("");
	static String encodedR = decrypt("");
	static String encodedS = decrypt("");

    // Rebuilds a short string from packed nibbles; any failure yields encodedA.
    public Object decode() {
        // The loop's two negative passes replace result, offset, keys and values before any
        // character is written.
        char[] result = encodedB.toCharArray();
        int offset = stringPool.length();
        char[] keys = null;
        int[] values = null;
        try {
            // Pass -2 installs the packed values and resets offset, pass -1 loads the key
            // characters and a 14-slot buffer, and passes 0 to 5 each fill two slots.
            for (int i = -2; i < 6; i++) {
                if (i == -1) {
                    keys = decrypt("").toCharArray();
                    result = new char[14];
                    continue;
                }
                if (i == -2) {
                    values = new int[] { };
                    offset = 0;
                    continue;
                }
                // Because % binds tighter than >> and & looser, each shift is (keys[offset] >>
                // (offset % 7)) & 0x1f, a value from 0 to 31. offset is read before it increments,
                // so pass i uses keys 4i to 4i+3; for pass 2, slot 4 comes from keys 8 and 9, slot
                // 5 from keys 10 and 11. High nibble times 16 plus low nibble keeps each char in 0
                // to 255.
                result[i << 1] = (char)((values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf) * 16 +
                        (values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf));
                if (offset + i >= 66) return earlyResult;
                result[(i << 1) + 1] = (char)((values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf) * 16 +
                        (values[i] >> (keys[offset] >> offset++ % 7 & 0x1f) & 0xf));
            }
        } catch (Exception e) {
            return encodedA;
        }
        // Slots 0 to 11 are filled; slots 12 and 13 are left out.
        return new String(result, 0, 12);
    }

    // XORs each character with a repeating five-value key.
    private static String decrypt(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        // running alternates between a bounds check and an XOR step; a one-character input starts
        // on the XOR step, which is in range at index 0.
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
                    case 0: b = ':'; break;
                    case 1: b = 'V'; break;
                    case 2: b = '5'; break;
                    case 3: b = 'c'; break;
                    default: b = ']';
                }
                chars[i] = (char)(a ^ b);
                i++;
                if (length != 0) running = true;
            }
        }
    }
}
