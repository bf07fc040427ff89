/*
 * Mutable holder for a column group's name, owner, label, table, column, sizes and counters, with
 * a positions array that starts with sixteen slots.
 */
package com.alvino.sentinel.table.impl;

class ColumnGroup {

	String name;

	String owner;

	String label;

	int[] positions;

	String table;

	String column;

	int width;

	int order;

	int count;

	ColumnGroup() {

		this.positions = new int[16];

	}

}
