package com.alvino.jedit;

/**
 * The marks a line of a text area can carry, as a diff shows them.
 */
public class LineMark {
	public static final int NONE = 0;
	public static final int CHANGED = 1;
	public static final int ADDED = 2;
	public static final int REMOVED = 3;

	/** The mark of the line. */
	public int mark;
}
