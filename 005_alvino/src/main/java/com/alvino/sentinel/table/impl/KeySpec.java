/*
 * Plain holder for a key's name, table, column, position and update and delete rule codes.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Key specification class.
 * 
 * 
 * 
 */
class KeySpec {

	int position;

	int updateRule;

	int deleteRule;

	String name;

	String table;

	String column;

}
