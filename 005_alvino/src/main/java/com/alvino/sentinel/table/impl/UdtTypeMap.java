/*
 * Type map that fills itself on demand. A get for a name not yet present asks the driver through
 * IfxProxy for that user-defined type. When the reported JDBC type is JAVA_OBJECT, the map stores
 * the class loaded from udtQuery; otherwise it stores null. Each resolved key is cached, including
 * null results, so later gets skip the lookup. The loaded class is kept in static cachedClass,
 * which all maps share.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.jdbc.IfxProxy;

import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;

public class UdtTypeMap extends HashMap {

	private Connection connection;

	static Class cachedClass;

	private static String udtQuery;

	public UdtTypeMap(Connection connection) {

		// Starts with zero capacity, and entries arrive only through get.
		super(0);

		try {

			this.connection = connection;

		} catch (Exception ex) {

		}

	}

	public Object get(Object key) {

		// With BaseTable.disabled true, this behaves as a plain HashMap lookup.
		if (!BaseTable.disabled && !super.containsKey(key)) {

			Object value = null;

			// This cast is outside the try, so a non-String key throws ClassCastException to the
			// caller.
			String typeName = (String) key;

			try {

				// without a connection nothing is resolved or cached
				if (connection == null) {
					// Returning before put keeps the name uncached.
					return null;
				}

				Object udtInfo = IfxProxy.getUDTInfo(connection, typeName, null);

				if (udtInfo != null) {

					int jdbcType = IfxProxy.getJDBCtype(udtInfo);

					if (jdbcType == Types.JAVA_OBJECT) {

						// Because cachedClass is static, the first map that loads it supplies it
						// to every later map and type name.
						value = cachedClass;

						if (value == null) {

							value = loadClass(udtQuery);

							cachedClass = (Class) value;

						}

					}

				}

			} catch (Exception ex) {

			}

			// A failed lookup leaves value null, and that null is cached so the name is not
			// queried again.
			put(key, value);

		}

		return super.get(key);

	}

	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;

		try {
			// A missing class becomes NoClassDefFoundError, an Error that the catch of Exception
			// in get does not intercept.
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}

	}

	static {

		// udtQuery is built once at class load with the same five-key XOR scheme and is passed to
		// loadClass as a class name.
		char[] chars = "".toCharArray();

		for (int index = 0; index < chars.length; index++) {

			int key;

			switch (index % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 75;
			}

			chars[index] = (char) (chars[index] ^ key);

		}

		udtQuery = new String(chars).intern();

	}

}
