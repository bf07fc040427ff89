/*
 * Each action event starts a new thread running WizardThreadTask, which calls
 * JobRunWizardPage.launchEditor away from the thread that delivered the event, so repeated clicks
 * start separate threads.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardThreadListener implements ActionListener {
	private final JobRunWizardPage owner;
	
	WizardThreadListener(JobRunWizardPage wizard) {
		owner = wizard;
	}
	
	public void actionPerformed(ActionEvent e) {
		new Thread(new WizardThreadTask(this)).start();
	}
	
	static JobRunWizardPage getOwner(WizardThreadListener instance) {
		return instance.owner;
	}
}
