package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

/**
 * Compares DatabaseObjects by their database.
 *
 */
class DatabaseComparator implements Comparator {
	
	private DatabaseComparator() {
	}

	/**
	 * Compares 2 DatabaseObjects based on their database.
	 * @param o1 a DatabaseObject.
	 * @param o2 a DatabaseObject.
	 * @return the result of comparing the two databases.
	 */
	public int compare(Object o1, Object o2) {
		return DatabaseUtil.compareDatabases(((DatabaseObject)o1).getDatabase(),
				((DatabaseObject)o2).getDatabase());
	}

}
