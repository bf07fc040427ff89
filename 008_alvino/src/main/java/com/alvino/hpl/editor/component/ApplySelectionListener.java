/*
 * Copies the chooser's current combo selection into the chooser as its chosen model, then hides
 * the dialog so code waiting on it can read that choice.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.Record;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySelectionListener implements ActionListener {
	private final ModelChooserDialog chooser;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent e) {
		// The selected item is cast to Record, so an empty combo stores null, the same result as
		// the clear action.
		ModelChooserDialog.setSelectedModel(this.chooser, (Record)ModelChooserDialog.getModelCombo(this.chooser).getSelectedItem());
		this.chooser.setVisible(false);
	}

	ApplySelectionListener(ModelChooserDialog chooser) {
		this.chooser = chooser;
	}
}
