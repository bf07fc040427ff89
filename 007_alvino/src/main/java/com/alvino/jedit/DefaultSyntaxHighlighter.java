package com.alvino.jedit;

import java.awt.Color;

/**
 * Shows changed lines in yellow, added lines in green and removed lines in red.
 */
public class DefaultSyntaxHighlighter implements SyntaxHighlighter {
	public Color getColor(int mark) {
		switch (mark) {
		case LineMark.CHANGED:
			return new Color(255, 240, 160);
		case LineMark.ADDED:
			return new Color(190, 240, 190);
		case LineMark.REMOVED:
			return new Color(250, 190, 190);
		default:
			return null;
		}
	}
}
