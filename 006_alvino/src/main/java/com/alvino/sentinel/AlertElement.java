package com.alvino.sentinel;

/**
 * The element of a server that an alert watches, by its name.
 */
public class AlertElement {

	private final String name;

	public AlertElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
