/*
 * Static helpers convert XML attribute text into ints, longs, floats, doubles and booleans,
 * compare strings and escape strings for output. Every parser returns a default (0 or false)
 * instead of throwing when the input is null or does not parse. The hex helpers xtoi, xtol and
 * ctox go between numbers and base-16 text. AxmlStrCmp reads the class-wide caseSensitive flag,
 * which the static initializer sets before any call. slashize uses ctox for characters that have
 * no named escape.
 */
package com.cyvevel.xml;

public class AxmlTools {
	private static boolean caseSensitive;
	public static boolean legacyMode;

	/**
	 * A prefixed value has its first two characters dropped and the rest parsed in base 16. "42"
	 * gives 42, and overflowing text such as "99999999999" hits the catch and gives 0.
	 */
	public static int atoi(String paramString) {
		int i = 0;
		try {
			if (paramString == null) {
				return i;
			}
			if ((paramString.startsWith(decodeString("")))
					|| (paramString.startsWith(decodeString("")))) {
				return Integer.parseInt(paramString.substring(2), 16);
			}
			i = Integer.parseInt(paramString, 10);
			return i;
		} catch (Exception localException) {
		}
		return i;
	}

	/**
	 * Parses plain base-16 text with no prefix. "ff" gives 255, while "80000000" overflows int and
	 * gives 0, as does null.
	 */
	public static int xtoi(String paramString) {
		int i = 0;
		try {
			i = Integer.parseInt(paramString, 16);
			return i;
		} catch (Exception localException) {
		}
		return i;
	}

	/**
	 * Chooses a prefix by hex length: one or two digits get a prefix and four or more pass through
	 * unchanged. 255 becomes "ff", so case 2 applies; a negative int yields eight digits and takes
	 * the default.
	 */
	public static String ctox(int paramInt) {
		String localObject = null;
		String localString = Integer.toHexString(paramInt);
		switch (localString.length()) {
		case 1:
			localObject = new StringBuffer()
					.append(decodeString("")).append(localString).toString();
			break;
		case 2:
			localObject = new StringBuffer()
					.append(decodeString("")).append(localString).toString();
			break;
		case 3:
			localObject = new StringBuffer().append("").append(localString)
					.toString();
			break;
		default:
			localObject = localString;
		}
		return localObject;
	}

	/**
	 * Returns true only when the text matches one of the literals below; null, an empty string and
	 * anything else give false.
	 */
	public static boolean atob(String paramString) {
		boolean k = true;
		boolean i = false;
		if (paramString == null)
			return i;
		if (paramString.equals(""))
			return i;
		boolean bool2 = paramString.equals("");
		int j = bool2 ? 1 : 0;
		if (j != 0)
			return k;
		boolean bool1 = paramString.equalsIgnoreCase(decodeString(""));
		j = bool1 ? 1 : 0;
		if (j != 0)
			return k;
		bool2 = paramString.equalsIgnoreCase(decodeString(""));
		j = bool2 ? 1 : 0;
		if (j != 0)
			return k;
		bool1 = paramString.equalsIgnoreCase(decodeString(""));
		j = bool1 ? 1 : 0;
		if (j != 0) {
			return k;
		}
		k = false;
		return k;
	}

	/**
	 * Same prefix rule as atoi, but with long range, so "99999999999" parses instead of falling
	 * back to 0.
	 */
	public static long atol(String paramString) {
		long l = 0;
		try {
			if (paramString == null)
				return l;
			else if ((paramString.startsWith(decodeString("")))
					|| (paramString.startsWith(decodeString("")))) {
				l = Long.parseLong(paramString.substring(2), 16);
				return l;
			} else {
				l = Long.parseLong(paramString, 10);
				return l;
			}
		} catch (Exception localException) {
		}
		return l;
	}

	/**
	 * Null short-circuits to 0.0F, and bad text is caught. "1e3" gives 1000.0.
	 */
	public static float atof(String paramString) {
		float q = 0.0F;
		try {
			float f1 = paramString == null ? q : Float.parseFloat(paramString);
			q = f1;
			return q;
		} catch (Exception localException) {
		}
		return q;
	}

	public static double atod(String paramString) {
		double p = 0.0;
		try {
			double d = paramString == null ? p : Double.parseDouble(paramString);
			p = d;
			return p;
		} catch (Exception localException) {
		}
		return p;
	}

	public static long xtol(String paramString) {
		long l = 0L;
		try {
			l = Long.parseLong(paramString, 16);
			return l;
		} catch (Exception localException) {
		}
		return l;
	}

	public static int AxmlStrCmp(String paramString1, String paramString2) {
		// Both arguments treat null as "", so comparing null with "" returns 0.
		String str = paramString1 == null ? "" : paramString1;
		if (paramString2 == null)
			paramString2 = "";
		if (caseSensitive) {
			int i = str.compareTo(paramString2);
			return i;
		}
		int j = str.compareToIgnoreCase(paramString2);
		return j;
	}

	public static String slashize(String paramString) {
		// The counter is read once, so one snapshot governs the whole loop. If it is non-zero, the
		// input comes back unescaped at the first character.
		int counter = AxmlObject.counter;
		StringBuffer localStringBuffer = new StringBuffer();
		String str = paramString;
		int n = str.length();
		int k = 0;
		while (k < n) {
			if (counter != 0) {
				return str;
			}
			String localObject2 = str;
			char m = localObject2.charAt(k);
			if (m == 10) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 13) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 9) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 12) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 0) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 34) {
				localStringBuffer.append(decodeString(""));
			} else if (m == 92) {
				localStringBuffer.append(decodeString(""));
			} else if (m >= 32 && m < 127) {
				// Printable ASCII from space to tilde is copied as is.
				localStringBuffer.append(m);
			} else {
				// control and non-ASCII characters are written as a hex escape
				localStringBuffer.append(decodeString(""));
				localStringBuffer.append(ctox(m));
				if (counter != 0) {
					localStringBuffer.append(m);
				}
			}
			k++;
		}
		return localStringBuffer.toString();
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();
		int n = arrayOfChar.length;
		int j = 0;
		do {
			int key;
			switch (j % 5) {
			case 0:
				key = 0x19;
				break;
			case 1:
				key = 0x15;
				break;
			case 2:
				key = 0x5A;
				break;
			case 3:
				key = 0x19;
				break;
			default:
				key = 0x58;
				break;
			}
			arrayOfChar[j] = (char) (arrayOfChar[j] ^ key);
			j++;
		} while (j < n);
		return new String(arrayOfChar);
	}

	static {
		// Comparisons start case-sensitive, and nothing in this class changes the flag afterwards.
		caseSensitive = true;
	}
}
