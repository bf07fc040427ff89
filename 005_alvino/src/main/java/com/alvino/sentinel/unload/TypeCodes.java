/*
 * Holds shared constants: a tag string restored by decode at class load, five int values, boxed
 * Integer codes and one publicly writable static field.
 */
package com.alvino.sentinel.unload;

public class TypeCodes {

	/**
	 * Computed once during class initialization; because decode is a method, it may be declared
	 * after this field.
	 */
	public static final String TAG = decode("");
	
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;
	public static final int VALUE_FOUR = 4;
	public static final int VALUE_FIVE = 5;

	/**
	 * Each Integer here is made with new, so it is a distinct object from any Integer.valueOf
	 * result; compare these codes with equals rather than ==.
	 */
	public static final Integer ONE = new Integer(1);
	public static final Integer FOUR = new Integer(4);
	public static final Integer FIVE = new Integer(5);
	public static final Integer SIX = new Integer(6);
	public static final Integer SEVEN = new Integer(7);
	public static final Integer EIGHT = new Integer(8);

	public static final Integer NINE = new Integer(9);
	public static final Integer TEN = new Integer(10);
	public static final Integer ELEVEN = new Integer(11);
	public static final Integer TWELVE = new Integer(12);
	public static final Integer THIRTEEN = new Integer(13);
	public static final Integer FOURTEEN = new Integer(14);
	public static final Integer FIFTEEN = new Integer(15);
	public static final Integer SIXTEEN = new Integer(16);
	public static final Integer SEVENTEEN = new Integer(17);

	/**
	 * These boxed codes follow the same rule as those above: distinct objects, so match them by
	 * value.
	 */
	public static final Integer CODE_216 = new Integer(216);
	public static final Integer CODE_217 = new Integer(217);
	public static final Integer CODE_301 = new Integer(301);
	public static final Integer CODE_302 = new Integer(302);
	public static final Integer CODE_303 = new Integer(303);
	public static final Integer CODE_304 = new Integer(304);

	/**
	 * A single mutable static shared by every user of the class; it starts null and nothing in
	 * this class assigns it.
	 */
	public static Object sharedValue = null;

	// Restores a string that is stored in XOR-masked form.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 123;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
