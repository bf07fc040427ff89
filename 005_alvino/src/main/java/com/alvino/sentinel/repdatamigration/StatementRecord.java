package com.alvino.sentinel.repdatamigration;

/**
 * Any other statement of a migration script.
 */
class StatementRecord extends DataRecord {

	StatementRecord(String text) {
		super(text);
	}
}
