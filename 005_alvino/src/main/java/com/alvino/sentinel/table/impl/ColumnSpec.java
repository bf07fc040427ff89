/*
 * Holds a column's index, width, scale, name, type name and label, and keeps the connection info
 * it was created with.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Column specification class.
 * 
 * 
 * 
 */
class ColumnSpec {

	int index;

	int width;

	int scale;

	String name;

	String typeName;

	String label;

	private final ConnectionInfo info;

	ColumnSpec(ConnectionInfo info) {

		this.info = info;

	}

}
