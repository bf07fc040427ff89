package com.alvino.monitor;

import javax.swing.JTextField;

/**
 * Gives the text field of a {@link TextCellEditor} the focus, its text selected, once the editor shows.
 */
class EditorFieldTask implements Runnable {

	private final TextCellEditor editor;

	private final JTextField field;

	EditorFieldTask(TextCellEditor editor, JTextField field) {
		this.editor = editor;
		this.field = field;
	}

	public void run() {
		field.requestFocus();
		field.selectAll();
	}
}
