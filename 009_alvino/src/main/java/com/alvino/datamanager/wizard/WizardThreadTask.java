/*
 * Runnable started by WizardThreadListener that fetches the listener's page through the static
 * accessor and launches its editor.
 */
package com.alvino.datamanager.wizard;

class WizardThreadTask implements Runnable {
	private final WizardThreadListener owner;
	
	WizardThreadTask(WizardThreadListener listener) {
		owner = listener;
	}
	
	public void run() {
		JobRunWizardPage.launchEditor(WizardThreadListener.getOwner(owner));
	}
}
