/*
 * Defines a checked exception whose no-argument constructor passes a shared static message, built
 * once at class load by transforming a character array.
 */
package com.alvino.sentinel;

/**
 * An exception carrying a fixed message.
 */
public class DataException2  extends Exception {
	
	private static String message;
	
	public DataException2() {
		// The static block runs at class initialization, before any constructor, so the message is
		// already set here.
		super(message);
	}
	
	static {

		String input = "";
		char[] di;
		int j;
		
		di = input.toCharArray();
		
		// Each character is XORed with one of five constants chosen by its index modulo 5, so the
		// pattern repeats every five characters.
		for (j = 0; j < di.length; j++) {
			switch (j % 5) {
				case 0:  {
					di[j] = (char) (di[j] ^ 78);
					break;
				}
				case 1:  {
					di[j] = (char) (di[j] ^ 115);
					break;
				}
				case 2:  {
					di[j] = (char) (di[j] ^ 36);
					break;
				}
				case 3:  {
					di[j] = (char) (di[j] ^ 67);
					break;
				}
				default:  {
					di[j] = (char) (di[j] ^ 20);
					break;
				}
			}
		}
		
		message = new String(di).intern();
		
	}
	
}
