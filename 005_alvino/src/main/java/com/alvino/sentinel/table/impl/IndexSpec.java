/*
 * Holds an index's name, table, type, owner, order and filter, plus a positions array that starts
 * with sixteen slots when it is built with connection info.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Index specification class.
 * 
 * 
 * 
 */
class IndexSpec {

	String name;

	String tableName;

	String type;

	int[] positions;

	String owner;

	int order;

	String filter;

	private final ConnectionInfo info;

	IndexSpec(ConnectionInfo info) {

		this.info = info;

		positions = new int[16];

	}

}
