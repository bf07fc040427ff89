package com.alvino.sentinel.repdatamigration;

/**
 * A statement of a migration script that changes the repository's schema, with what it does to a table.
 */
class Scheduler extends DataRecord {

	Scheduler(String text) {
		super(text);
	}
}
