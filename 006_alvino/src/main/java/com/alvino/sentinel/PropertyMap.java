/*
 * Holds string settings by name and reads them back as numbers or percentages. setValue maps an
 * incoming key to its stored name through a static alias table, while the getters look names up
 * directly, so callers must pass the stored name. The names array and alias entries are built at
 * class load by passing each literal through decodeChars and then decodeString. Numeric getters
 * fall back to 0, or null for getNumber, when a value is absent or unparsable. The percentage
 * methods prefer a stored percentage and otherwise derive one from a total and an available count.
 */
package com.alvino.sentinel;

import java.util.HashMap;

public class PropertyMap {

	PropertyMap() {
		// hidden constructor
	}

	private HashMap values = new HashMap();

	/**
	 * Declared before the static block because static initializers run in source order and the
	 * block indexes into this array.
	 */
	private static String[] names = { decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), };

	/**
	 * Maps an incoming key to the key it is stored under; some names, such as names[4], map to
	 * themselves.
	 */
	static HashMap aliases = new HashMap();
	static {
		aliases.put(names[4], names[4]);
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(names[5], names[5]);
		aliases.put(names[1], decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(names[0], decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));
		aliases.put(decodeString(decodeChars("")),
				decodeString(decodeChars("")));

	}

	/**
	 * A key with no alias is stored as given, and a later call with the same resulting key
	 * overwrites the earlier value.
	 */
	void setValue(String key, String value) {
		do {
			String name;
			do {
				name = (String) aliases.get(key);
			} while (false);
			do {
				if (name != null) {
					key = name;
				}
			} while (false);
			values.put(key, value);
		} while (false);
	}

	public boolean hasValue(String name) {
		return values.containsKey(name);
	}

	/**
	 * Absent and unparsable text both give 0, so "12.5" also gives 0 because Long.parseLong
	 * rejects the dot.
	 */
	public long getLong(String name) {
		String value = (String) values.get(name);
		if (value == null) {
			return 0;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	public double getDouble(String name) {
		String value = (String) values.get(name);
		do {
			if (value == null) {
				return 0;
			}
		} while (false);
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Text with a '.' is parsed as a Double and anything else as a Long, e.g. "3.5" gives 3.5,
	 * "42" gives 42L and "4x" gives 0L.
	 */
	public Number getNumber(String name) {
		do {
			String value = (String) values.get(name);
			do {
				if (value == null) {
					return null;
				}
			} while (false);
			try {
				do {
					if (value.indexOf('.') >= 0) {
						return new Double(Double.parseDouble(value));
					}
					return new Long(Long.parseLong(value));
				} while (false);
			} catch (NumberFormatException nfe) {
			}
		} while (false);
		do {

			return new Long(0);
		} while (false);
	}

	/**
	 * Without a stored percentage, computes 100*(total-available)/total in long arithmetic, e.g.
	 * total 200 and available 50 give 75, while total 3 and available 1 give 66 after truncation.
	 * It returns 0 unless total exceeds available and both are positive.
	 */
	public double getPercentUsed() {
		if (!values.containsKey(names[3])) {
			long totalSize = getLong(names[5]);
			long available = getLong(names[4]);
			if (totalSize > available) {
				if (totalSize > 0) {
					if (available > 0) {
						// integer percentage
						return (100 * (totalSize - available)) / totalSize;
					}
				}
			}
			return 0;
		}
		return getDouble(names[3]);
	}

	/**
	 * Same fallback formula and zero cases as getPercentUsed, using names[2] for the stored value
	 * and names[0] and names[1] for the counts.
	 */
	public double getPercentFree() {
		if (!values.containsKey(names[2])) {
			long totalSize = getLong(names[0]);
			long available = getLong(names[1]);
			if (totalSize > available) {
				if (totalSize > 0) {
					if (available > 0) {
						// integer percentage
						return (100 * (totalSize - available)) / totalSize;
					}
				}
			}
			return 0;
		}
		return getDouble(names[2]);
	}

	/**
	 * Arrays of length 0 or at least 2 come back unchanged; only a one-character array has its
	 * character XORed with an extra mask, and the loop body runs once.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);
		// single characters get an extra mask
		chars[0] ^= '[';
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by i % 5, so the key repeats every five
	 * positions, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		// A one-character array is processed before the first bounds check; every other length is
		// bounds-checked before each character, so an empty array returns at once.
		boolean isFirst = chars.length != 1;
		int i = 0;
		char[] buffer = chars;
		int bufferSize = chars.length;
		while (true) {
			if (isFirst) {
				if (i >= bufferSize) {
					return new String(buffer).intern();
				}
				isFirst = false;
				continue;
			}
			char b = buffer[i];
			int k;
			switch (i % 5) {
			case 0:
				k = '\"';
				break;
			case 1:
				k = '|';
				break;
			case 2:
				k = 's';
				break;
			case 3:
				k = 'u';
				break;
			default:
				k = '[';
				break;
			}
			buffer[i] = (char) (b ^ k);
			i++;
			if (bufferSize != 0) {
				isFirst = true;
			}
		}
	}

}
