/*
 * Swaps a few specific input strings for decoded placeholder strings and back. encodeEmpty runs
 * equality checks, then a null check, and returns the input unchanged when nothing matches;
 * decodeEmpty runs the reverse tests, mapping each match back to a literal or, for the last one,
 * to null.
 */
package com.alvino.hpl.util;

public class PlaceholderCodec {

    public static String encodeEmpty(String s) {
        if (  "".equals(s)  )
            return xorDecode("");
        if (  "".equals(s)  )
            return xorDecode("");
        if (  "".equals(s)  )
            return xorDecode("");
        if (  "".equals(s)  )
            return xorDecode("");
        // Null is checked last; the earlier tests call equals on a literal, which returns false
        // for null.
        if (  s == null  )
            return xorDecode("");
        return s;
    }
    
    public static String decodeEmpty(String s) {
        if (  xorDecode("").equals(s)  )
            return "";
        if (  xorDecode("").equals(s)  )
            return "";
        if (  xorDecode("").equals(s)  )
            return "";
        if (  xorDecode("").equals(s)  )
            return "";
        if (  xorDecode("").equals(s)  )
            return null;
        return s;
    }

	// XOR each character with a five-value rotating key
	private static String xorDecode(String s) {
		// Same position-based XOR as the other classes, with its own five key values; applying it
		// twice returns the input.
		char[] buffer = s.toCharArray();
		int count = buffer.length;
		int i = 0;
		while (i < count) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x39;
				break;
			case 1:
				key = 0x55;
				break;
			case 2:
				key = 0x62;
				break;
			case 3:
				key = 0x2c;
				break;
			default:
				key = 0x5f;
				break;
			}
			buffer[i] = (char) (buffer[i] ^ key);
			i++;
		}
		return new String(buffer);
	}
}
