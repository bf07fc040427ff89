/*
 * Database object that carries a numeric type code and an object id, besides the accessor,
 * database and name kept by BasicDatabaseObject. getTypeDescription gives codes 1, 2, 3, 4, 12 and
 * 13 each their own description and every other code a default one.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

public class TypedDatabaseObject extends BasicDatabaseObject {

	int type;
	/**
	 * Object id returned by getID; it is set only through the constructor.
	 */
	int objectId = 0;

	public TypedDatabaseObject(int type, int objectId, String name, String database,
			DatabaseAccessor accessor) {
		super(accessor, database, name);
		this.type = type;
		this.objectId = objectId;
	}
	
	public int getID() {
		return objectId;
	}

	/**
	 * Read from the accessor on each call.
	 */
	public String getDatabase() {
		return accessor.getDatabase();
	}

	public int getType() {
		return type;
	}

	public String getTypeDescription() {

		switch (type) {

		case 1:
			return decodeText("");
		case 2:
			return decodeText("");
		case 3:
			return decodeText("");
		case 4:
			return decodeText("");
		case 12:
			return decodeText("");
		case 13:
			return decodeText("");
		default:
			return decodeText("");
		}
	}

	/**
	 * XORs each character with one of five keys chosen by its position modulo 5, e.g. position 3
	 * uses key 114; applying it twice returns the input.
	 */
	private static String decodeText(String text) {
		char[] array = text.toCharArray();
		int itemCount = array.length, textItem = 0;
		if (itemCount == 0) return new String(array);
		boolean checkEnd = (itemCount > 1);

		while (true) {
			if (checkEnd) {
				if (textItem >= itemCount) {
					return new String(array);
				}
				checkEnd = false;
			}
			char item = array[textItem];
			char key;
			switch ((textItem % 5)) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 92;
			}
			array[textItem] = (char) (item ^ key);
			textItem += 1;
			checkEnd = (itemCount != 0);
		}
	}

}
