/*
 * Holds a date, a description and a count together with a ReportModel owner, all assigned once in
 * the constructor.
 */
package com.alvino.monitor.diff;

import java.util.Date;

class RevisionEntry{
	Date date;
	String description;
	int count;

	private final ReportModel owner;
	

	RevisionEntry(ReportModel owner, Date date,
			String description, int count) {
		this.owner = owner;
		this.date = date;
		this.description = description;
		this.count = count;
	}

}
