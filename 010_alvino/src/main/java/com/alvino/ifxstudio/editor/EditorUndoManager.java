/*
 * Undo manager tied to a text editor; its undoableEditHappened override has an empty body, so
 * edits reported through events are not stored.
 */
package com.alvino.ifxstudio.editor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

class EditorUndoManager extends UndoManager {

	private final TextEditorArea editor;
	
	public EditorUndoManager(TextEditorArea txtArea) {
		editor = txtArea;
	}
		
	public void undoableEditHappened(UndoableEditEvent undoableeditevent) {
	}

}
