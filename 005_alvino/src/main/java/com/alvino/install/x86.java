/*
 * Writes a bundled native library to a temporary file when the class initializes and loads it, so
 * that the native devirt method can bind. The file prefix and suffix come from the decoded table,
 * which is filled before extraction. Any failure while extracting or loading is printed and then
 * swallowed.
 */
package com.alvino.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class x86 {

	private static String[] strings;

	static {
		strings = new String[2];
		strings[0] = decode("".toCharArray());
		strings[1] = decode("".toCharArray());
		try {
			File vlib = extractLibrary();
			System.load(vlib.getAbsolutePath());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Bound only by the library loaded in the static block. If that load failed, calling this
	 * throws UnsatisfiedLinkError.
	 */
	public native static boolean devirt();

	private static File extractLibrary() throws IOException {
		File vlib = File.createTempFile(strings[1], strings[0]);
		FileOutputStream fos = new FileOutputStream(vlib);
		try {
			RuntimeFlags.writeLibrary(fos);
		} finally {
			try {
				fos.close();
			} catch (Throwable t) {
			}
		}
		return vlib;
	}

	// XORs each character with a repeating five-value key.
	private static String decode(char chars[]) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;

			case 1:
				key = 87;
				break;

			case 2:
				key = 94;
				break;

			case 3:
				key = 112;
				break;

			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return (new String(chars)).intern();
	}
}
