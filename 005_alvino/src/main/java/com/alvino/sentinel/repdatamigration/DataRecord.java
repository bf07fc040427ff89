package com.alvino.sentinel.repdatamigration;

/**
 * A record of a migration script: its text and the action it stands for.
 */
public class DataRecord {

	final String text;
	String action;

	public DataRecord(String text) {
		this.text = text;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
