/*
 * Starts the page's jobs on any action event by calling JobRunWizardPage.startJobs, and the event
 * itself is not passed on.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartJobsListener implements ActionListener {
	private final JobRunWizardPage target;
	
	StartJobsListener(JobRunWizardPage wo) {
		target = wo;
	}
	
	public void actionPerformed(ActionEvent e) {
		target.startJobs();
	}
}
