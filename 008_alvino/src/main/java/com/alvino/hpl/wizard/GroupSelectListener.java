/*
 * Confirm handler for a list picker. It stores the selected Catalog as the owner's listChoice and
 * hides the dialog.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.Catalog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JList;

class GroupSelectListener implements ActionListener {

	private final JList list;

	private final JDialog dialog;

	private final SelectorDialogs owner;

	GroupSelectListener(final SelectorDialogs owner, final JList list, final JDialog dialog) {
		this.owner = owner;
		this.list = list;
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		final Object target = this.list.getSelectedValue();
		// JList returns null when nothing is selected, so pressing confirm with no selection
		// leaves the dialog open and the stored choice unchanged.
		if (target != null) {
			this.owner.listChoice = (Catalog) target;
			this.dialog.setVisible(false);
		}
	}

}
