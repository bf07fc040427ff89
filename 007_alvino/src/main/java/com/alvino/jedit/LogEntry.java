package com.alvino.jedit;

import java.util.Date;

/**
 * One statement of the activity log: when and where it ran, its text, how it ended.
 */
class LogEntry {
	final Date date;
	final String user;
	final String server;
	final String database;
	final String details;
	final String status;
	final String comment;
	final int result;

	LogEntry(Date date, String user, String server, String database, String details, String status, String comment,
			int result) {
		this.date = date;
		this.user = user;
		this.server = server;
		this.database = database;
		this.details = details;
		this.status = status;
		this.comment = comment;
		this.result = result;
	}

	/** The entry as the log file holds it: a header line, then the statement. */
	public String toString() {
		return new StringBuffer().append('\n').append(date).append(' ').append(user).append(' ').append(server)
				.append(' ').append(database).append(' ').append(status).append(' ').append(result).append('\n')
				.append(details).append('\n').toString();
	}
}
