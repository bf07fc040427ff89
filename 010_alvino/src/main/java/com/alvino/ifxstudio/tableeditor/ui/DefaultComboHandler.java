package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The choice of the default value: the default field takes a value of its own
 * only where the last option, a typed value, is chosen.
 */
class DefaultComboHandler implements ActionListener {

	private final ColumnEditorDialog dialog;

	DefaultComboHandler(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		String[] options = ColumnEditorDialog.getDefaultOptions();
		Object item = ColumnEditorDialog.getDefaultCombo(dialog).getSelectedItem();
		ColumnEditorDialog.getDefaultField(dialog).setEnabled(options[options.length - 1].equals(item));
	}

}
