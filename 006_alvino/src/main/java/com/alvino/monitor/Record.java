package com.alvino.monitor;

import java.sql.Timestamp;

/**
 * One history record of a HistorySeries, filled from the tokens of a recorded value;
 * finish() makes the row its table shows.
 */
public class Record {

	private Page page;
	private String name;
	private long timestamp;
	private int code;
	private int status;
	private String text;
	private int level;
	private int priority;
	private int count;
	private int duration;
	private int flags;

	/** The record's row, in the order it is filled: time, page, name, code, status, text, level, priority, count, duration, flags. */
	Object[] values;

	public void setPage(Page page) {
		this.page = page;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void finish() {
		values = new Object[] { new Timestamp(timestamp), page, name, new Integer(code), new Integer(status), text,
				new Integer(level), new Integer(priority), new Integer(count), new Integer(duration), new Integer(flags) };
	}
}
