package com.alvino.refanalyzer.impl;

/**
 * This struct is used to hold information about a column.
 */
class ColumnInfo {
	String name;
	int type;
	int length;
	int precision;
	int scale;
	int position;
	boolean nullable;
	boolean unique;
	boolean primary;
	String extra;
	String collation;
	String comment;
	String defaultValue;
	int minimum;
	int maximum;
}
