/*
 * Hides the given dialog when its action fires, which ends a modal show for whoever opened it.
 */
package com.alvino.hpl.editor.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * The editor reference is stored at construction, but the action only uses the dialog.
 */
class HideDialogListener implements ActionListener {
	private final JDialog dialog;
	private final DetailCellEditor editor;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent e) {
		this.dialog.setVisible(false);
	}

	HideDialogListener(DetailCellEditor editor, JDialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}
}
