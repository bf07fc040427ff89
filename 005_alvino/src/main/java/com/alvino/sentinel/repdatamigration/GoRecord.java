package com.alvino.sentinel.repdatamigration;

/**
 * The end of a batch of a migration script.
 */
class GoRecord extends DataRecord {

	GoRecord(String text) {
		super(text);
	}
}
