/*
 * Pairs a table reference and a name with the connection info passed at construction.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Column link class.
 * 
 * 
 * 
 */
class ColumnLink {

	TableRef table;

	String name;

	private final ConnectionInfo info;

	ColumnLink(ConnectionInfo info) {

		this.info = info;

	}

}
