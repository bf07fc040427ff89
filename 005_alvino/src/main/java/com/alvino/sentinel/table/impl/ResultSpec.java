/*
 * Describes one result set column by name, index, sizes, type code, nullability and label, and can
 * also hold the matching table column and its sort flag and order.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.api.table.TableColumn;

/**
 * 
 * Result set column specification class.
 * 
 * 
 * 
 */
class ResultSpec {

	String name;

	int index;

	int width;

	int precision;

	int scale;

	int type;

	int nullable;

	int size;

	String label;

	/** column specification */
	TableColumn column;
	
	boolean sorted;
	
	int order;

}
