package com.alvino.sentinel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rows a collector fetched, each under its key, with the value of each column; stale until
 * the collector has fetched them.
 */
public class DataSource {

	public boolean stale = true;

	private final Map rows = new LinkedHashMap();

	public synchronized void put(Object row, String column, Object value) {
		Map values = (Map) rows.get(row);
		if (values == null) {
			values = new HashMap();
			rows.put(row, values);
		}
		values.put(column, value);
	}

	public synchronized Object get(Object row, String column) {
		Map values = (Map) rows.get(row);
		return values == null ? null : values.get(column);
	}

	public synchronized Iterator keys() {
		return new java.util.ArrayList(rows.keySet()).iterator();
	}
}
