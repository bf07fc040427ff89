package com.alvino.sentinel;

/**
 * A value the monitor hands to Sentinel: its kind, its type and its data (a table's rows, for one).
 */
public class Value {

	private final int kind;

	private final int type;

	private final Object data;

	public Value(int kind, int type, Object data) {
		this.kind = kind;
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
