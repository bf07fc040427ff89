/*
 * Hands each action event straight to the owning GuiWizardDialog's forward method, which decides
 * what moving forward does.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that moves the wizard forward
 */
class ForwardActionListener implements ActionListener {
	private final GuiWizardDialog owner;

	ForwardActionListener(GuiWizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.forward(e);
	}
}
