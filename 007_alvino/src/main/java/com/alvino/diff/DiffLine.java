/*
 * Holds one line's text, index and marker character, together with a reference to a DiffResult.
 */
package com.alvino.diff;

class DiffLine {
	int index = 0;
	char marker = ' ';
	String text = "";

	private final DiffResult result;

	DiffLine(DiffResult result, String text, int index) {
		this.result = result;
		this.text = text;
		this.index = index;
	}
}
