package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultActionListener implements ActionListener {

	private final ColumnEditorDialog dialog;

	DefaultActionListener(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ColumnEditorDialog.closeDialogOf(dialog);
	}

}
