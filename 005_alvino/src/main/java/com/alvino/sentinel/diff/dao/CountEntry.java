/*
 * Pairs a stored result string with a count; MatchCache keeps the entry with the higher count.
 * toString shows only the count.
 */
package com.alvino.sentinel.diff.dao;

class CountEntry  {
	String value;
	int count;
	public CountEntry() {
		super();
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String toString() {
		return String.valueOf(count);
	}

}
