/*
 * Finishes the page's wizard, resets its modified, navigation and started flags, sends a null
 * value change, then repaints two components.
 */
package com.alvino.datamanager.wizard;

class WizardRefreshTask implements Runnable {
	private final JobRunWizardPage owner;
	
	WizardRefreshTask(JobRunWizardPage wizard) {
		owner = wizard;
	}
	
	public void run() {
		owner.finishWizard();
		owner.setModified(false);
		owner.setNavigationEnabled(true);
		owner.setStarted(true);
		owner.valueChanged(null);

		owner.detailPanel.repaint();
		owner.titleLabel.repaint();
	}
}
