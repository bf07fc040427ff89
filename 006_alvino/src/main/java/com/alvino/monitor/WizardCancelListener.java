/*
 * Passes each action event unchanged to the wizard dialog's onCancel, holding nothing but that
 * dialog.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardCancelListener implements ActionListener {
	
	private final WizardDialog owner;

	WizardCancelListener(WizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}
}
