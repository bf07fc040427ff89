/*
 * Represents one diff row as a line number and a marker character; the constants give the marker
 * values: '+' for added, '-' for removed, '~' for changed and a space for unchanged.
 */
package com.alvino.diff;

public class DiffEntry {
	public static final char ADDED_MARK = '+';
	public static final char ADDED_ALT_MARK = '+';

	public static final char REMOVED_MARK = '-';
	public static final char REMOVED_ALT_MARK = '-';

	public static final char CHANGED_MARK = '~';
	public static final char UNCHANGED_MARK = ' ';

	public int lineNumber;
	public char marker;

	public DiffEntry(int lineNumber, char marker) {
		this.lineNumber = lineNumber;
		this.marker = marker;
	}
}
