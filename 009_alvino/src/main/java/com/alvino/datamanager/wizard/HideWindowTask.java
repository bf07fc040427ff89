/*
 * When run, stops the timer of the analysis dialog owned by the given toposort task, then hides
 * that dialog.
 */
package com.alvino.datamanager.wizard;

class HideWindowTask implements Runnable {

	private final ToposortTask task;

	HideWindowTask(ToposortTask task) {
		this.task = task;
	}

	public void run() {
		ToposortTask.getWizard(task).timer.stop();
		ToposortTask.getWizard(task).setVisible(false);
	}
}
