/*
 * Every static field is XOR-decoded with a five-step repeating key during class initialization,
 * and decodeValue rebuilds a nine-character string from nibbles of packed ints. Passes i = -2 and
 * i = -1 set the int array, the key position, the key chars and an eleven-char buffer, but only
 * while ApplicationContext.controlFlag is 0. Passes 0 to 4 write two chars each.
 */
package app.strings;

/**
 * Holds strings in encoded form; they are decoded when the class is initialized.
 */
class MenuStrings {
	/**
	 * Declaration order is initialization order, so all fields are decoded before any decodeValue
	 * call.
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

	/**
	 * Rebuilds a string from packed nibbles, returning {@code fallback} if decoding fails.
	 */
	public Object decodeValue() {
		// The flag is read once, so the branches in one call cannot disagree.
		int flag = ApplicationContext.controlFlag;
		char[] decBuf = null;
		char[] encBuf = encoded.toCharArray();
		int character = MenuStrings.lengthSource.length();
		int[] byteQueue = null;
		try {
			for (int i = -2; i < 5; i++) {
				int statusCode = i;
				int expectedCode = -1;
				char[] target;
				int slot;
				char ch;
				storeChar: {
					checkLimit: {
						if (flag == 0) {
							if (statusCode == expectedCode) {
								// On i = -1 the key is decoded and an eleven-char buffer replaces
								// the chars of encoded.
								decBuf = xorDecode("").toCharArray();
								encBuf = new char[11];
								if (flag == 0) {
									continue;
								}
							}
							statusCode = i;
							expectedCode = -2;
							if (flag != 0) {
								break checkLimit;
							}
						}
						if (statusCode == expectedCode) {
							// The i = -2 pass comes first and resets the key position to 0.
							byteQueue = new int[]{};
							character = 0;
							if (flag == 0) {
								continue;
							}
						}
						// Each character is two nibbles of byteQueue[i]; the key chars choose the shifts
						target = encBuf;
						slot = i << 1;
						// The shift is the key char at the current position, shifted right by
						// position % 7 and masked to 0..31. It picks a four-bit field, and the
						// first field is scaled by 16.
						ch = (char) ((byteQueue[i] >> (decBuf[character] >> character++ % 7 & 0x1f) & 0xf) * 16
								+ (byteQueue[i] >> (decBuf[character] >> character++ % 7 & 0x1f) & 0xf));
						if (flag != 0) {
							break storeChar;
						}
						target[slot] = ch;
						// Position grows by 4 per pass, so statusCode is 2, 7, 12, 17 and 22, all
						// below 54.
						statusCode = character + i;
						expectedCode = 54;
					}
					if (statusCode >= expectedCode) {
						return result;
					}
					target = encBuf;
					slot = (i << 1) + 1;
					ch = (char) ((byteQueue[i] >> (decBuf[character] >> character++ % 7 & 0x1f) & 0xf) * 16
							+ (byteQueue[i] >> (decBuf[character] >> character++ % 7 & 0x1f) & 0xf));
				}
				target[slot] = ch;
			}
			// Five passes fill slots 0 to 9, and only the first nine are kept.
			String decoded = new String(encBuf, 0, 9);
			if (flag == 0) {
				return decoded;
			}
			return decoded;
		} catch (Exception ex) {
			// An out-of-range read of key chars or ints throws and yields fallback.
			return fallback;
		}
	}

	private static String xorDecode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			chars[i] = (char) (chars[i] ^ getKey(i));
			i++;
		}
		return new String(chars);
	}

	private static int getKey(int position) {
		// For example, position 8 gives 8 % 5 = 3, which selects 61.
		return (position % 5 == 0 ? 77 : position % 5 == 1 ? 54 : position % 5 == 2 ? 71 : position % 5 == 3 ? 61 : 18);
	}
}
