/*
 * Passes each action event unchanged to the panel's onNextClicked handler; the listener keeps no
 * state besides the panel.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationListener implements ActionListener {
	private final WizardDocumentPanel panel;

	NavigationListener(WizardDocumentPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onNextClicked(e);
	}
}
