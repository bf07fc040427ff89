/*
 * Holds a sequence's name, owner, alias, comment, increment, cycle setting and bounds, with a
 * values array that starts with sixteen slots when it is built for a schema.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Sequence specification class.
 * 
 * 
 * 
 */
class SequenceSpec {

	String name;

	String owner;

	String alias;

	int[] values;

	String comment;

	int increment;

	String cycle;

	int minValue;

	int maxValue;

	private final SchemaInfo schema;

	SequenceSpec(SchemaInfo schema) {

		this.schema = schema;

		values = new int[16];

	}

}
