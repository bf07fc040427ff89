package com.alvino.permission.guiwizard;

/**
 * Runnable that runs the results panel's processing
 */
class ProcessRunnable implements Runnable {
	
	private final ResultsPanel owner;

	ProcessRunnable(ResultsPanel owner) {
		this.owner = owner;
	}

	public void run() {
		ResultsPanel.processResults(owner);
	}
}
