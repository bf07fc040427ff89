/*
 * Forwards every action event it receives, unchanged, to handleAction on the ColumnEditorView
 * given at construction, so the view handles the event with its own state.
 */
package com.alvino.ifxstudio.column.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {

	private final ColumnEditorView owner;

	ActionDelegateListener(ColumnEditorView owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.handleAction(e);
	}

}
