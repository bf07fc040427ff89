package com.alvino.tablereorg.ids11.v2;

/**
 * A constraint that uses an object: its name, owner and text.
 */
public class ConstraintEntry {

	private String name;
	private String owner;
	private String text;

	public ConstraintEntry(String name, String owner, String text) {
		this.name = name;
		this.owner = owner;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public String getText() {
		return text;
	}
}
