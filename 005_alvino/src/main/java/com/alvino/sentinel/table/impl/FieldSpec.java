/*
 * Mutable record of one field's name, sizes, position, type, default, comment, owner, raw flags
 * and value bounds.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Field specification class.
 * 
 * 
 * 
 */
class FieldSpec {

	String name;

	int length;

	int precision;

	int scale;

	int ordinal;

	int position;

	String typeName;

	String defaultValue;

	String comment;

	String owner;

	int flags;

	int extraFlags;

	int minValue;

	int maxValue;
	
	public boolean isKey;
	
	/**
	 * Starts at -1 until something assigns it, so index 0 stays distinct from "not set".
	 */
	public int keyIndex = -1;

}
