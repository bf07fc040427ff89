package com.alvino.diff;

import com.alvino.jedit.ConfigFlags;

/**
 * One side of a diff view; its counterpart is the text area of the other side.
 */
class DiffEditor extends ConfigFlags {
	ConfigFlags counterpart;
	private final DiffSplitPane splitPane;

	DiffEditor(DiffSplitPane splitPane) {
		this.splitPane = splitPane;
	}
}
