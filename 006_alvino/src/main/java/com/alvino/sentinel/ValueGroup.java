package com.alvino.sentinel;

/**
 * The values of one channel, as a group: HistorySeries takes its primary channel from them.
 */
public class ValueGroup {

	private final Value[] values;

	public ValueGroup(Value[] values) {
		this.values = values;
	}

	public Value[] getValues() {
		return values;
	}
}
