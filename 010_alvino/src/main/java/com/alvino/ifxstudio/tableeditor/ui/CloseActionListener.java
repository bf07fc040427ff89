/*
 * Passes every action event to ColumnEditorDialog.runExtensionOf for the dialog given at
 * construction; the event object itself is not read.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

	private final ColumnEditorDialog dialog;

	CloseActionListener(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ColumnEditorDialog.runExtensionOf(dialog);
	}
}
