/*
 * Holds public string constants, four int codes, and a string array computed once when the class
 * loads. The array's elements come from xorDecode, which XORs each character with one of five keys
 * chosen by its index modulo 5, using its own key values.
 */
package com.alvino.hpl.util;

public class ResourceStrings {

    public static final String keyA = "";
    public static final String keyB = "";
    public static final String keyC = "";
    public static final String keyD = "";
    public static final String keyE = "";
    public static final String keyF = "";
    public static final String keyG = "";
    public static final String keyH = "";
    public static final String keyI = "";
    public static final String keyJ = "";
    public static final String keyK = "";

    /**
     * The array is filled during static initialisation, so each entry is decoded once, not on
     * every access.
     */
    public static final String[] decodedValues = {
        xorDecode(""),
        xorDecode(""),
        xorDecode(""),
        xorDecode(""),
        xorDecode(""),
    };

    public static final int codeM = 494502;

    public static final int codeN = 494503;

    public static final int codeO = 494504;

    public static final int codeP = 494505;

    public static final String valueQ = "";

    public static final String valueR = "";

	// XOR each character with a five-value rotating key
	private static String xorDecode(String s) {
		// Applying the same routine twice returns the input, since XOR with a fixed key per
		// position undoes itself.
		char[] buffer = s.toCharArray();
		int count = buffer.length;
		int i = 0;
		while (i < count) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x6a;
				break;
			case 1:
				key = 0x30;
				break;
			case 2:
				key = 0x7c;
				break;
			case 3:
				key = 0x39;
				break;
			default:
				key = 0xd;
				break;
			}
			buffer[i] = (char) (buffer[i] ^ key);
			i++;
		}
		return new String(buffer);
	}
}
