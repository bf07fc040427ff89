/*
 * Passes every action event it receives to the dialog's onPrimaryKeyChanged, and does nothing of
 * its own.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionForwarder implements ActionListener {

	private final ColumnEditorDialog dialog;

	ApplyActionForwarder(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onPrimaryKeyChanged(e);
	}

}
