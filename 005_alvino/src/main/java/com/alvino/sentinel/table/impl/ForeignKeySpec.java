/*
 * Plain holder for a foreign key's name, table, column, position and update and delete rule codes.
 */
package com.alvino.sentinel.table.impl;

/**
 * 
 * Foreign key specification class.
 * 
 * 
 * 
 */
class ForeignKeySpec {

	int position;

	int updateRule;

	int deleteRule;

	String name;

	String table;

	String column;

}
