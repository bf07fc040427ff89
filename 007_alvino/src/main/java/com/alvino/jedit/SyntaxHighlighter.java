package com.alvino.jedit;

import java.awt.Color;

/**
 * Gives a text area the colours it shows its marked lines in.
 */
public interface SyntaxHighlighter {
	/** The colour of a line with the given LineMark mark, or null for none. */
	Color getColor(int mark);
}
