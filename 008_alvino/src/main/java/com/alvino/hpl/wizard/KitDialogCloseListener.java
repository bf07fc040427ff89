/*
 * Cancel handler that only hides the given dialog without disposing it, so it can be shown again;
 * no choice stored on SelectorDialogs is changed.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class KitDialogCloseListener implements ActionListener {

	private final JDialog dialog;

	private final SelectorDialogs owner;

	KitDialogCloseListener(final SelectorDialogs owner, final JDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent e) {
		this.dialog.setVisible(false);
	}

}
