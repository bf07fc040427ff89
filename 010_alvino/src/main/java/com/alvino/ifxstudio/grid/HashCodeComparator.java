/*
 * Orders any two objects by subtracting the second's hash code from the first's.
 */
package com.alvino.ifxstudio.grid;

import java.util.Comparator;

public class HashCodeComparator implements Comparator {

    @Override
	public int compare(Object o1, Object o2) {
		return (o1.hashCode() - o2.hashCode());
	}

}
