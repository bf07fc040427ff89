package com.alvino.refanalyzer.impl;

/*
 * This struct is used to hold information about a key.
 */
class KeyDefinition {
	
	String owner;
	
	String name;
	
	String tableName;

	int columnCount;
	
	int order;
	
	int position;
}
