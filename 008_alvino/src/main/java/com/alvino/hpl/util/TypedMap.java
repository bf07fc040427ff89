package com.alvino.hpl.util;

import java.util.HashMap;

/**
 * <p>Description: A TypedMap is a HashMap with additional methods
 * for reading specific Object types from the map.</p>
 */
public class TypedMap extends HashMap
{
	// constants

	public static final int DEFAULT_INT = 0;

	public static final String DEFAULT_STRING = null;

	public static final String KEY_A = "";

	public static final String KEY_B = "";

	public static final String KEY_C = "";

	public static final String KEY_D = "";

	public static final String KEY_E = "";

	public static final String KEY_F = "";

	public static final String KEY_G = "";

	public static final String KEY_H = "";

	public static final String KEY_I = "";


	// -------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------

	/**
	 * put an int into the map
	 *
	 * @param key the key to use to retrieve the value
	 * @param value the value to put in the map
	 *
	 */
	public void putInt(final Object key, final int value)
	{
		if (key == null) throw new IllegalArgumentException(decodeString(KEY_A));
		
		put(key,new Integer(value));
	}


	/**
	 * get an int stored in the map
	 *
	 * @param key, if null throws IllegalArgumentException
	 * @return the integer stored in the map using the key,
	 * if the key was not found then test the key name, are you using the correct constant?
	 */
	public int getInt(final Object key)
	{
		if (key != null)
		{
			final Object value = get(key);
			
			if (value != null) return ((Number) value).intValue();

			return DEFAULT_INT;
		}

		else
		{
			throw new IllegalArgumentException(decodeString(KEY_B));
		}
	}


	/**
	 * put a String value into the map
	 *
	 * @param key, if null throws IllegalArgumentException
	 * @param value if null does not add to map, map must be manually cleared
	 *
	 */
	public void putString(final Object key, final String value)
	{
		if (key == null) throw new IllegalArgumentException(decodeString(KEY_C));

		if (value != null)
			put(key,value);
	}


	/**
	 * get a String value from the map
	 *
	 * @param key, if null throws IllegalArgumentException
	 * @return the String contained in the map at the specified key,
	 * if the key was not found then test the key name, are you using the correct constant?
	 */
	public String getString(final Object key)
	{
		if (key != null)
		{
			final Object value = get(key);

			if (value != null) return (String) value;

			else return DEFAULT_STRING;
		}

		else
		{
			throw new IllegalArgumentException(decodeString(KEY_D));
		}

	}


	public void putIntA(final int value)
	{
		putInt(decodeString(KEY_E),value);
	}

	public void putIntB(final int value)
	{
		putInt(decodeString(KEY_F),value);
	}

	public void putStringA(final String value)
	{
		putString(decodeString(KEY_G),value);
	}

	public void putStringB(final String value)
	{
		putString(decodeString(KEY_H),value);
	}

	public void putStringC(final String value)
	{
		putString(decodeString(KEY_I),value);
	}

	public void putIntC(final int value)
	{
		putInt(decodeString(KEY_B),value);
	}

	public void putIntD(final int value)
	{
		putInt(decodeString(KEY_C),value);
	}

	public void putIntE(final int value)
	{
		putInt(decodeString(KEY_D),value);
	}

	public void putIntF(final int value)
	{
		putInt(decodeString(KEY_I),value);
	}


	public String getStringA()
	{
		return getString(decodeString(KEY_E));
	}

	public String getStringB()
	{
		return getString(decodeString(KEY_F));
	}

	public String getStringC()
	{
		return getString(decodeString(KEY_G));
	}

	public int getIntA()
	{
		return getInt(decodeString(KEY_H));
	}

	public int getIntB()
	{
		return getInt(decodeString(KEY_A));
	}

	public int getIntC()
	{
		return getInt(decodeString(KEY_B));
	}

	public int getIntD()
	{
		return getInt(decodeString(KEY_C));
	}

	public int getIntE()
	{
		return getInt(decodeString(KEY_D));
	}

	public int getIntF()
	{
		return getInt(decodeString(KEY_E));
	}

	// private utility methods

	private static final String decodeString(String s)
	{
		int i = 0;

		// each char is XORed with a key cycling over five values;
		// the first char is always processed, so an empty input is not supported

		char[] charArray = s.toCharArray();
		int limit = charArray.length;

		while (i < limit) {
			char c = charArray[i];

			switch (i % 5)
			{
				case 0:
					c ^= 11;
					break;

				case 1:
					c ^= 60;
					break;

				case 2:
					c ^= 52;
					break;

				case 3:
					c ^= 4;
					break;

				default:
					c ^= 127;
					break;
			}

			charArray[i] = c;
			i++;
		}

		return new String(charArray);
	}

}
