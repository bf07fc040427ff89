/*
 * Each static field is set at class load by XOR-ing its literal with a repeating five-value key,
 * and decodeValue rebuilds a six-character string from nibbles packed into ints. Its loop starts
 * with two setup passes: counter -2 loads the packed ints and resets index to 0, and counter -1
 * decodes the key characters and allocates the output buffer. Passes 0 to 2 each write two
 * characters. The setup passes run only when ApplicationContext.controlFlag is 0.
 */
package app.strings;

/**
 * Holds strings in encoded form; they are decoded when the class is initialized.
 */
class ConfigStrings {
	/**
	 * Initializers run top to bottom at class load, so every field is decoded before decodeValue
	 * can read it.
	 */
	static String result = xorDecode("");
	static String fallback = xorDecode("");
	static String lengthSource = xorDecode("");
	static String encoded = xorDecode("");
	static String slot5 = xorDecode("");
	static String slot6 = xorDecode("");
	static String slot7 = xorDecode("");
	static String slot8 = xorDecode("");
	static String slot9 = xorDecode("");
	static String slot10 = xorDecode("");

	/**
	 * Rebuilds a string from packed nibbles, returning {@code fallback} if decoding fails.
	 */
	public Object decodeValue() {
		// The flag is read once into a local, so every flag test in one call sees the same value.
		int flag = ApplicationContext.controlFlag;
		char[] destination = null;
		char[] buffer = encoded.toCharArray();
		// This starting index is replaced by 0 in the counter -2 pass before any character is
		// built.
		int index = ConfigStrings.lengthSource.length();
		int[] source = null;
		try {
			for (int counter = -2; counter < 3; counter++) {
				int statusCode = counter;
				int expectedCode = -1;
				char[] target;
				int slot;
				char ch;
				storeChar: {
					checkLimit: {
						if (flag == 0) {
							if (statusCode == expectedCode) {
								// On counter -1 the key characters are decoded, and a fresh
								// eight-char buffer replaces the chars taken from encoded.
								destination = xorDecode("").toCharArray();
								buffer = new char[8];
								if (flag == 0) {
									continue;
								}
							}
							statusCode = counter;
							expectedCode = -2;
							if (flag != 0) {
								break checkLimit;
							}
						}
						if (statusCode == expectedCode) {
							// This is the first pass, counter -2, so the packed ints exist before
							// the key is decoded on the next pass.
							source = new int[]{1009358095, -1196565081, 868058235};
							index = 0;
							if (flag == 0) {
								continue;
							}
						}
						// Each character is two nibbles of source[counter]; the key chars choose the shifts
						target = buffer;
						slot = counter << 1;
						// By precedence, each shift is (key char at index >> index % 7) & 0x1f,
						// which is in 0..31, and index advances after it is read. A shift of 8,
						// for example, keeps bits 8 to 11. The first nibble is multiplied by 16,
						// so each char is in 0..255 and uses two key positions.
						ch = (char) ((source[counter] >> (destination[index] >> index++ % 7 & 0x1f) & 0xf) * 16
								+ (source[counter] >> (destination[index] >> index++ % 7 & 0x1f) & 0xf));
						if (flag != 0) {
							break storeChar;
						}
						target[slot] = ch;
						// Index grows by 4 per pass, so statusCode is 2, 7 and 12 for counters 0
						// to 2, and all stay below 42.
						statusCode = index + counter;
						expectedCode = 42;
					}
					// The early return of result happens once index plus counter reaches the
					// limit.
					if (statusCode >= expectedCode) {
						return result;
					}
					target = buffer;
					slot = (counter << 1) + 1;
					ch = (char) ((source[counter] >> (destination[index] >> index++ % 7 & 0x1f) & 0xf) * 16
							+ (source[counter] >> (destination[index] >> index++ % 7 & 0x1f) & 0xf));
				}
				target[slot] = ch;
			}
			// Slots 0 to 5 are filled, so only the first six of the eight buffer chars are used.
			String decoded = new String(buffer, 0, 6);
			if (flag == 0) {
				return decoded;
			}
			return decoded;
		} catch (Exception exception) {
			// An index past the end of the key chars or the packed ints throws, and fallback is
			// returned instead of a partial string.
			return fallback;
		}
	}

	private static String xorDecode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			// XOR undoes itself, so applying the same key again gives back the input.
			chars[i] = (char) (chars[i] ^ getKey(i));
			i++;
		}
		return new String(chars);
	}

	private static int getKey(int position) {
		// The key repeats every five positions; for example, position 7 gives 7 % 5 = 2, which
		// selects 64.
		return (position % 5 == 0 ? 45 : position % 5 == 1 ? 110 : position % 5 == 2 ? 64 : position % 5 == 3 ? 89 : 17);
	}
}
