/*
 * Input-method listener for a TextEditorArea that sends caret position changes to the owner's
 * inputMethodTextChanged method and ignores input-method text-change notices entirely.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

class InputMethodHandler implements InputMethodListener {
	private final TextEditorArea owner;

	InputMethodHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void caretPositionChanged(InputMethodEvent event) {
		owner.inputMethodTextChanged(event);
	}

	public void inputMethodTextChanged(InputMethodEvent event) {
	}
}
