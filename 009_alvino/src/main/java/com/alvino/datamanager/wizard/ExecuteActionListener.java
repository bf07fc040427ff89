/*
 * On each action event calls the static AnalysisDialog.checkTimeout with the dialog this listener
 * was built for; the event itself is not passed on.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener {

	private final AnalysisDialog wizard;

	ExecuteActionListener(AnalysisDialog dialog) {
		wizard = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		AnalysisDialog.checkTimeout(wizard);
	}
}
