package com.alvino.sentinel;

import java.util.Properties;

/**
 * Named settings sent with a Sentinel event, read by their keys, with the code of the event's type.
 */
public class SentinelSettings extends Properties {

	private final int type;

	public SentinelSettings(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
