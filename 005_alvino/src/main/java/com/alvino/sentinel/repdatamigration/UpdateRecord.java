package com.alvino.sentinel.repdatamigration;

/**
 * An update statement of a migration script.
 */
class UpdateRecord extends DataRecord {

	UpdateRecord(String text) {
		super(text);
	}
}
