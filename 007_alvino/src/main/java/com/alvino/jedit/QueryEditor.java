package com.alvino.jedit;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The text area of an SQL window. The one that last had the focus is the active editor,
 * which the editing actions work on when they are given none. Ctrl+Space opens its completion.
 */
public class QueryEditor extends ConfigFlags {
	private static QueryEditor activeEditor;

	public QueryEditor() {
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				activeEditor = QueryEditor.this;
			}
		});
		QueryCompletion completion = new QueryCompletion(this);
		addCaretListener(completion);
		registerKeyboardAction(completion, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK), WHEN_FOCUSED);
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
