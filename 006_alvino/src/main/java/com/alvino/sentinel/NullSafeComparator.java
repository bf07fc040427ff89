package com.alvino.sentinel;

import java.util.Comparator;

class NullSafeComparator implements Comparator {
	private final ConfigMap source;

	public NullSafeComparator(ConfigMap c) {
		source = c;
	}

	public int compare(Object arg0, Object arg1) {
		if (arg0 == null && arg1 == null) {
			return 0;
		}
		if (arg0 == null) {
			arg0 = "";
		}
		if (arg1 == null) {
			arg1 = "";
		}
		return arg0.toString().compareTo(arg1.toString());
	}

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
