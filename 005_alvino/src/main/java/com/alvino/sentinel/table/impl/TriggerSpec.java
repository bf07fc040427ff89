/*
 * Holds a trigger's name, table, body and its kind, timing and order codes, together with the
 * schema info given at construction.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Trigger specification class.
 * 
 * 
 * 
 */
class TriggerSpec {

	int kind;

	int timing;

	int order;

	String name;

	String table;

	String body;

	private final SchemaInfo schema;

	TriggerSpec(SchemaInfo schema) {

		this.schema = schema;

	}

}
