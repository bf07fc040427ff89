/*
 * Pairs a table reference and a name with the schema info given at construction.
 */
package com.alvino.sentinel.table.impl;

class ProcedureLink {

	TableRef table;

	String name;

	private final SchemaInfo schema;

	ProcedureLink(SchemaInfo schema) {

		this.schema = schema;

	}

}
