/*
 * Checked exception whose message joins a decoded prefix, the numeric code and the given message,
 * all built once in the constructor.
 */
package com.alvino.datamasking.wizard;

class CodedException extends Exception {
	public CodedException(int code, String message) {
		super(decryptString("")
				+ code + "" + message);
	}

	// XORs each character with a repeating five-value key.
	private static String decryptString(String string) {
		char[] in = string.toCharArray();
		// out aliases in, so the XOR rewrites the array from toCharArray in place before the new
		// String is made.
		char[] out = in;
		int length = in.length;
		for(int index = 0; index < length; index++) {
			int xor;
			switch (index % 5) {
			case 0: xor = 115; break;
			case 1: xor = 55; break;
			case 2: xor = 1; break;
			case 3: xor = 93; break;
			default: xor = 101; break;
			}
			out[index] = (char)(out[index] ^ xor);
		}
		return new String(out);	
	}
}
