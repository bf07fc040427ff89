/*
 * Provides one shared factory, registered with SqlParserRegistry under a key built at class load.
 * Every createParser call returns a new SqlParserImpl whatever database type is passed.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.sql.SqlParser;
import com.alvino.sql.SqlParserFactory;
import com.alvino.sql.SqlParserRegistry;

/**
* Default factory for creating SqlParsers.
*/
public class DefaultSqlParserFactory implements SqlParserFactory
{
	
	private static String parserKey = decodeChars("".toCharArray());
	static DefaultSqlParserFactory instance;

	/**
	 * XORs each character in place with a key picked by position modulo 5, then interns the
	 * result.
	 */
	private static String decodeChars(char[] chars)
	{
		for (int x = 0; x < chars.length; x++) {
				switch (x % 5) {
				case 0:
					chars[x] ^= 59;
					break;
				case 1:
					chars[x] ^= 20;
					break;
				case 2:
					chars[x] ^= 108;
					break;
				case 3:
					chars[x] ^= 33;
					break;
				case 4:
				default:
					chars[x] ^= 12;
					break;
				}
		}

		return new String(chars).intern();
	}

	/**
	* Method of creating a parser instance.
	*/
	public SqlParser createParser(long dbTypeIn) {
		return new SqlParserImpl();
	}

	
	/**
	 * Creates the instance on the first call, and only when the flag is zero. Later calls return
	 * the stored instance.
	 */
	public static DefaultSqlParserFactory getInstance() {
		int x = DebugFlags.flag;
		if (x==0 && instance == null) {
			instance = new DefaultSqlParserFactory();
		}
		return instance;
	}

	public static void register() {
		// Registers the shared instance from getInstance, so repeated calls register the same
		// object.
		SqlParserRegistry.registerParser(parserKey, getInstance());
	}
}
