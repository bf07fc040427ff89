package com.alvino.sentinel.table.impl;

/**
 * 
 * Named value class.
 * 
 * 
 * 
 */
class NamedValue {

	/** name */
	public String name;

	/** value */
	public int value;

	/**
	 * Construct a new named value.
	 */
	public NamedValue(String name, int value) {

		this.name = name;

		this.value = value;

	}

}
