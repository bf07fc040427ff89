package com.alvino.ifxstudio.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeHandler implements DocumentListener {
	private final TextEditorArea owner;

	DocumentChangeHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent event) {
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(1);
	}
	public void removeUpdate(DocumentEvent event) {
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(1);
	}
	public void changedUpdate(DocumentEvent event) {
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(1);
	}
}
