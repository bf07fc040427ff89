package com.alvino.jedit;

/**
 * A name with its value, such as an argument of a routine and its type.
 */
public class NamedValue {
	public final String name;
	public final String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
