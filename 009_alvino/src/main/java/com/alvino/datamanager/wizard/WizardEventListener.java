/*
 * Forwards each action event to JobRunWizardPage.handleStop, using the page reference kept from
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardEventListener implements ActionListener {
	private final JobRunWizardPage owner;
	
	WizardEventListener(JobRunWizardPage wizard) {
		owner = wizard;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.handleStop(e);
	}
}
