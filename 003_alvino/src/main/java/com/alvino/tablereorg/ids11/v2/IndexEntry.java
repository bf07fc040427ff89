package com.alvino.tablereorg.ids11.v2;

/**
 * The state of one index of a table under reorganisation: its key, name and status.
 */
public class IndexEntry {

	private Object key;
	private String name;
	private int status;

	public IndexEntry(Object key, String name, int status) {
		this.key = key;
		this.name = name;
		this.status = status;
	}

	public Object getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}
}
