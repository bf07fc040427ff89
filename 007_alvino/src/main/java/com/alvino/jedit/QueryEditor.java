package com.alvino.jedit;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * The text area of an SQL window. The one that last had the focus is the active editor,
 * which the editing actions work on when they are given none.
 */
public class QueryEditor extends ConfigFlags {
	private static QueryEditor activeEditor;

	public QueryEditor() {
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				activeEditor = QueryEditor.this;
			}
		});
	}

	public static QueryEditor getActiveEditor() {
		return activeEditor;
	}

	public ConfigFlags getConfigFlags() {
		return this;
	}

	public JComponent getComponent() {
		return this;
	}

	/** Puts text in the place of the length characters at offset. */
	public void replace(int offset, int length, String text) {
		replaceRange(text, offset, offset + length);
	}
}
