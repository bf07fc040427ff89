/*
 * Orders any two objects by their toString text, so values of different types can be sorted
 * together, with null handled as an empty string.
 */
package com.alvino.sentinel;

import java.util.Comparator;

class NullSafeComparator implements Comparator {
	private final ConfigMap source;

	public NullSafeComparator(ConfigMap c) {
		source = c;
	}

	/**
	 * Two nulls compare equal; a lone null becomes "" so it sorts first, e.g. compare(null, "a")
	 * is negative and compare("b", null) positive.
	 */
	public int compare(Object first, Object second) {
		if (first == null && second == null) {
			return 0;
		}
		if (first == null) {
			first = "";
		}
		if (second == null) {
			second = "";
		}
		return first.toString().compareTo(second.toString());
	}

	/**
	 * Any two instances count as equal because compare never depends on instance state.
	 */
	public boolean equals(Object arg) {
		do {
			do {
				if (arg instanceof NullSafeComparator) {
					return true;
				}
			} while (false);
		} while (false);
		return false;
	}
}
