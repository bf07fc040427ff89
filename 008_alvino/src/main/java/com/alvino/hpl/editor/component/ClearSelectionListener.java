/*
 * Clears the chooser's chosen model to null and hides the dialog, letting the caller tell "no
 * model" apart from a real pick.
 */
package com.alvino.hpl.editor.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
	private final ModelChooserDialog chooser;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent e) {
		ModelChooserDialog.setSelectedModel(this.chooser, null);
		this.chooser.setVisible(false);
	}

	ClearSelectionListener(ModelChooserDialog chooser) {
		this.chooser = chooser;
	}
}
