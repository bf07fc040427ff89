/*
 * Passes each action event unchanged to the analysis dialog's onAbortClicked handler; the listener
 * keeps no state besides the dialog.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

	private final AnalysisDialog wizard;

	SecondaryActionListener(AnalysisDialog analysisDialog) {
		wizard = analysisDialog;
	}

	public void actionPerformed(ActionEvent event) {
		wizard.onAbortClicked(event);
	}
}
