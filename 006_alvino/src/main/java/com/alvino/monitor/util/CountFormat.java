package com.alvino.monitor.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Shows the values of a count axis as whole numbers, grouped as the locale groups them.
 */
class CountFormat extends NumberFormat {

	private final NumberFormat counts = NumberFormat.getIntegerInstance();

	public StringBuffer format(double number, StringBuffer buffer, FieldPosition position) {
		return counts.format(number, buffer, position);
	}

	public StringBuffer format(long number, StringBuffer buffer, FieldPosition position) {
		return counts.format(number, buffer, position);
	}

	public Number parse(String text, ParsePosition position) {
		return counts.parse(text, position);
	}
}
