package com.alvino.jedit;

import java.util.ArrayList;

/**
 * One LineMark for each line of a text area; the model follows the area's line count.
 */
public class LineModel {
	private final ArrayList lines = new ArrayList();

	/** The mark of the line; lines beyond the last known one are added unmarked. */
	public synchronized LineMark getLine(int index) {
		while (lines.size() <= index) {
			lines.add(new LineMark());
		}
		return (LineMark) lines.get(index);
	}

	/** Makes the model as long as the text, with every line unmarked. */
	synchronized void reset(int lineCount) {
		lines.clear();
		for (int i = 0; i < lineCount; i++) {
			lines.add(new LineMark());
		}
	}

	synchronized int size() {
		return lines.size();
	}
}
