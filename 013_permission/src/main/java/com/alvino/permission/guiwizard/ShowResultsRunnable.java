/*
 * Takes the loader's owner dialog out of processing mode. It re-enables both radio buttons, hides
 * the progress bar and shows the table, but leaves the input field disabled.
 */
package com.alvino.permission.guiwizard;

/**
 * Runnable to set GUI out of processing mode
 */
class ShowResultsRunnable implements Runnable {
	private final TableDataLoader panel;

	ShowResultsRunnable(TableDataLoader panel) {
		this.panel = panel;
	}

	public void run() {
		WizardDialog.getTextRadio(TableDataLoader.getOwner(panel)).setEnabled(true);
		WizardDialog.getTableRadio(TableDataLoader.getOwner(panel)).setEnabled(true);
		WizardDialog.getProgressBar(TableDataLoader.getOwner(panel)).setVisible(false);
		WizardDialog.getTableScroll(TableDataLoader.getOwner(panel)).setVisible(true);
	}
}
