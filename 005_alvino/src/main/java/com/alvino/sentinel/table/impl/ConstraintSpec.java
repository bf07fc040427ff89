package com.alvino.sentinel.table.impl;

/**
 * 
 * Constraint specification class.
 * 
 * 
 * 
 */
class ConstraintSpec {

	TableRef table;

	String name;

}
