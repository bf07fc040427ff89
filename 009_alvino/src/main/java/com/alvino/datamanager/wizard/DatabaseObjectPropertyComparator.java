/*
 * Orders DatabaseObject values by an Integer property read from each one, treating a missing
 * property as 0, so objects without the property sort together with those whose value is 0.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

public class DatabaseObjectPropertyComparator implements Comparator  {

	public DatabaseObjectPropertyComparator() {
	}


	public int compare(Object o1, Object o2) {
		DatabaseObject obj1 = (DatabaseObject) o1;
		DatabaseObject obj2 = (DatabaseObject) o2;

		// A property value that is not an Integer makes this cast throw ClassCastException.
		Integer i1 = (Integer) obj1.getProperty(decryptString(""));
		Integer i2 = (Integer) obj2.getProperty(decryptString(""));

		int value1 = 0, value2 = 0;

		if (i1 != null) value1 = i1.intValue();
		if (i2 != null) value2 = i2.intValue();

		// The sign of the difference orders the pair; for example, values 3 and 5 give -2.
		return value1 - value2;
	}


	// XOR-decodes an obfuscated string literal
	private static String decryptString(String var) {
		char[] newStr = var.toCharArray();
		int stringLen = newStr.length;
		int i = 0;

		while (i < stringLen) {
			newStr[i] = ((char) (newStr[i] ^
					((i % 5 == 0) ? 0x0023 :
						(i % 5 == 1) ? 0x0052 :
							(i % 5 == 2) ? 0x0051 :
								(i % 5 == 3) ? 0x0002 : 0x0064)));
			i++;
		}

		return new String(newStr);
	}

}
