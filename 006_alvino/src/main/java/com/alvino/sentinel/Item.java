package com.alvino.sentinel;

/**
 * A target that an alert notifies: its type code, its name and the two values that address it.
 */
public class Item {

	private final int type;
	private final String name;
	private final String primaryValue;
	private final String secondaryValue;

	public Item(int type, String name, String primaryValue, String secondaryValue) {
		this.type = type;
		this.name = name;
		this.primaryValue = primaryValue;
		this.secondaryValue = secondaryValue;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getPrimaryValue() {
		return primaryValue;
	}

	public String getSecondaryValue() {
		return secondaryValue;
	}
}
