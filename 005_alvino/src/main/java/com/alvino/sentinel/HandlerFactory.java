/*
 * Builds a request handler whose type depends on a registry property. A null value or a failed
 * lookup leaves the property at emptyValue, the request is given fixed settings, and then the
 * value selects Handler, RetryHandler or FallbackHandler, or null when no branch matches. The key
 * and setting strings are built at class load through toMixedChars and fromMixedChars.
 */
package com.alvino.sentinel;

import java.sql.Connection;
import java.sql.SQLException;

public class HandlerFactory
{
	private static final String emptyValue = "";

	/**
	 * Key looked up in the registry properties to choose the handler type.
	 */
	private static final Object registryKey = fromMixedChars(toMixedChars(""));

	private static String[] strings = new String[]
	{ fromMixedChars(toMixedChars("")), fromMixedChars(toMixedChars("")), fromMixedChars(toMixedChars("")) };

	public static Handler create(Context context, Connection connection, Request request) throws SQLException
	{
		int mode = ControlFlags.FLAG;
		boolean overrideValue = false;
		Handler handler = null;
		String testValue = emptyValue;
		try
		{

			Registry registry = Registry.getInstance();
			testValue = (String) registry.getProperties().get(registryKey);

			if (mode == 0 && (testValue == null))
			{
				testValue = emptyValue;
			}
		}
		catch (Exception e) 
		{
			// A failed lookup is printed, and testValue keeps emptyValue.
			e.printStackTrace();
		}

		// These settings are applied before any branch, so every returned handler sees them.
		request.setString(strings[0], strings[1]);
		request.setString(strings[2], emptyValue);

		overrideValue = emptyValue.equals(testValue);

		if (mode == 0)
		{
			if (overrideValue)
			{
				return new Handler(context, Helper.prepare(request, true));
			}
			overrideValue = emptyValue.equals(testValue);
		}

		if (mode == 0)
		{
			if (overrideValue)
			{
				return new RetryHandler(context, Helper.prepare(request, true));
			}
			overrideValue = emptyValue.equals(testValue);
		}

		if (overrideValue)
		{
			handler = new FallbackHandler(context, Helper.prepare(request, true));
		}

		return handler;
	}
	
	private static char[] toMixedChars(String source)
	{
		char[] chars = source.toCharArray();
		int length;
		do
		{
			length = chars.length;
			// Only a one-character array gets the extra mask; empty or longer arrays return
			// unchanged, and the loop body runs once.
			if (length >= 2 || length == 0)
			{
				return chars;
			}
		}
		while (length == 0);
		// a single character gets an extra mask
		chars[0] ^= '\u0018';
		return chars;
	}

	private static String fromMixedChars(char[] chars)
	{
		int j = 0;
		while (j < chars.length)
		{
			// Each character is XORed with a repeating five-character key, and the resulting
			// string is interned.
			chars[j] = (char) (chars[j] ^ "\034Q5K\030".charAt(j % 5));
			j++;
		}
		return new String(chars).intern();
	}
	
}
