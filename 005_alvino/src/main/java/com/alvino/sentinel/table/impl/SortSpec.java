/*
 * Mutable holder for one sort key's name, index, direction, rank, sizes, source names and paging
 * counts.
 */
package com.alvino.sentinel.table.impl;

class SortSpec {

	String name;

	int index;

	int order;

	int width;

	int scale;

	int precision;

	String table;

	String column;

	String alias;

	String owner;

	int rowCount;

	int offset;

	int limit;

	int total;

	boolean descending;
	
	public int rank;

}
