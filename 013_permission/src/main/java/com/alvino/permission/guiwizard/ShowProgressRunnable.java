/*
 * Switches the loader's owner dialog into processing mode. Both radio buttons and the input field
 * are disabled, the progress bar is shown and the table scroll pane is hidden. ShowResultsRunnable
 * undoes all of this except for the input field.
 */
package com.alvino.permission.guiwizard;

/**
 * Runnable to set GUI into processing mode
 */
class ShowProgressRunnable implements Runnable {
	private final TableDataLoader panel;

	ShowProgressRunnable(TableDataLoader panel) {
		this.panel = panel;
	}

	public void run() {
		WizardDialog.getTextRadio(TableDataLoader.getOwner(panel)).setEnabled(false);
		WizardDialog.getTableRadio(TableDataLoader.getOwner(panel)).setEnabled(false);
		WizardDialog.getInputField(TableDataLoader.getOwner(panel)).setEnabled(false);
		WizardDialog.getProgressBar(TableDataLoader.getOwner(panel)).setVisible(true);
		WizardDialog.getTableScroll(TableDataLoader.getOwner(panel)).setVisible(false);
	}
}
