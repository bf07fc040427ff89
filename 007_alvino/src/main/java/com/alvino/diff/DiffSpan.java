/*
 * Holds a start and end int pair with a reference to a DiffResult.
 */
package com.alvino.diff;

class DiffSpan {
	int start = 0;
	int end = 0;

	private final DiffResult result;

	DiffSpan(DiffResult result, int start, int end) {
		this.result = result;
		this.start = start;
		this.end = end;
	}
}
