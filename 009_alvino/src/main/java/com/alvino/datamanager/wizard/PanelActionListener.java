/*
 * Passes each action event unchanged to the panel's onBackClicked handler; the listener keeps no
 * state besides the panel.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
	private final WizardDocumentPanel panel;

	PanelActionListener(WizardDocumentPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onBackClicked(e);
	}
}
