package com.alvino.refanalyzer.impl;

/*
 * This struct holds one row of the constraint index that the schema loader
 * builds: a constraint, its table and the table and constraint it refers to.
 */
class ConstraintRecord {
	int constraintId;
	int tableId;
	int referencedConstraintId;
	String deleteRule;
	String constraintName;
	int referencedTableId;
	String indexName;
	String constraintType;
	String tableName;
	String tableOwner;
	String referencedTableName;
	String referencedTableOwner;

	ConstraintRecord(int constraintId, int tableId, int referencedConstraintId, String deleteRule,
			String constraintName, int referencedTableId, String indexName, String constraintType,
			String tableName, String tableOwner, String referencedTableName, String referencedTableOwner) {
		this.constraintId = constraintId;
		this.tableId = tableId;
		this.referencedConstraintId = referencedConstraintId;
		this.deleteRule = deleteRule;
		this.constraintName = constraintName;
		this.referencedTableId = referencedTableId;
		this.indexName = indexName;
		this.constraintType = constraintType;
		this.tableName = tableName;
		this.tableOwner = tableOwner;
		this.referencedTableName = referencedTableName;
		this.referencedTableOwner = referencedTableOwner;
	}
}
