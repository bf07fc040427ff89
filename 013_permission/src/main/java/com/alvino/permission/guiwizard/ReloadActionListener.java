/*
 * Calls GuiWizardDialog.reload on the owner for each action and ignores the event itself.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that reloads the wizard dialog
 */
class ReloadActionListener implements ActionListener {
	private final GuiWizardDialog owner;

	ReloadActionListener(GuiWizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		GuiWizardDialog.reload(owner);
	}
}
