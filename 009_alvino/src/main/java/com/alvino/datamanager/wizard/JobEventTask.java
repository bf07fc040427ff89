/*
 * Packs one JobEvent and its page into a Runnable, so whichever thread runs it calls
 * JobRunWizardPage.dispatchJobEvent with both values.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.workspace.JobEvent;

class JobEventTask implements Runnable {
	private final JobEvent event;
	private final JobRunWizardPage owner;
	
	JobEventTask(JobRunWizardPage wizard, JobEvent evt) {
		owner = wizard;
		event = evt;
	}
	
	public void run() {
		JobRunWizardPage.dispatchJobEvent(owner, event);
	}
}
