package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

/**
 * Base implementation of database objects that keeps the database id
 * of the object.
 */
abstract class BaseDatabaseObject extends BasicDatabaseObject {
	static boolean enabled;
	public static final String EMPTY_STRING = "";
	protected int databaseId = -1;

	/** standard constructor */
	public BaseDatabaseObject(DatabaseAccessor accessor, String owner, String name) {
		super(accessor, owner, name);
	}

	/** return the database id for this object */
	public int getID() {
		return databaseId;
	}

	public void putProperty(Object name, Object value) {
		// the id property is kept in its own field
		if (decode("").equals(name)) {
			databaseId = ((Number) value).intValue();
			return;
		}
		super.putProperty(name, value);
	}

	/** decode an encoded string constant */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
