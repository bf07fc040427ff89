/*
 * Listens to a document for inserts, removals and attribute changes, and on every one marks the
 * owning TextEditorArea as modified and fires a TEXT_MODIFIED change event through it.
 */
package com.alvino.ifxstudio.editor;

import com.alvino.ifxstudio.api.text.TextEditorEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeHandler implements DocumentListener {
	private final TextEditorArea owner;

	DocumentChangeHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent event) {
		// The flag is set first, so it is already true by the time fireChangeEvent runs.
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(TextEditorEvent.TEXT_MODIFIED);
	}
	public void removeUpdate(DocumentEvent event) {
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(TextEditorEvent.TEXT_MODIFIED);
	}
	public void changedUpdate(DocumentEvent event) {
		TextEditorArea.setModifiedFlag(this.owner, true);
		this.owner.fireChangeEvent(TextEditorEvent.TEXT_MODIFIED);
	}
}
