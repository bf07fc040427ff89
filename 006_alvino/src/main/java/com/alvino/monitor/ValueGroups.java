package com.alvino.monitor;

import com.alvino.sentinel.Value;
import com.alvino.sentinel.ValueGroup;

/**
 * The value groups of the monitor: the default one is used for a channel that has none of its own.
 */
public class ValueGroups {

	private static final ValueGroup defaultGroup = new ValueGroup(new Value[0]);

	public static ValueGroup getDefault() {
		return defaultGroup;
	}
}
