/*
 * Checked exception with no per-instance message: getMessage always returns one static text built
 * when the class loads, so every instance reports the same message.
 */
package com.alvino.sentinel.diff.dao;

public class DaoException extends Exception {

	public DaoException() {
		
	}


	/**
	 * Overriding this means it does not matter that the no-argument constructor never sets a
	 * message in the superclass.
	 */
	public String getMessage() {
		return text;
	}

	private static String text;

	static {
	text = decode("");
	
	
	}

	/** Decodes a string literal that is stored XOR-encoded. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 41;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
