/*
 * Relays every caret movement event to the owning TextEditorArea's caretUpdated method, holding
 * only the owner reference.
 */
package com.alvino.ifxstudio.editor;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretHandler implements CaretListener {
	private final TextEditorArea owner;

	CaretHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void caretUpdate(CaretEvent event) {
		owner.caretUpdated(event);
	}
}
