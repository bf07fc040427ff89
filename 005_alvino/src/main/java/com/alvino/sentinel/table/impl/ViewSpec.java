package com.alvino.sentinel.table.impl;

/**
 * 
 * View specification class.
 * 
 * 
 * 
 */
class ViewSpec {

	String name;

	String owner;

	String definition;

	int[] columns;

	String comment;

	String schema;

	int checkOption;

	ViewSpec() {

		columns = new int[16];

	}

}
