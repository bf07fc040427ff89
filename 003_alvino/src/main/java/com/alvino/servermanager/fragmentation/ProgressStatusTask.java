/*
 * Event-thread task from setProgressStatus that passes a status object of any type to the progress
 * widget.
 */
package com.alvino.servermanager.fragmentation;

class ProgressStatusTask implements Runnable {
	private final Object status;
	private final FragmentationPanel panel;

	ProgressStatusTask(FragmentationPanel panel, Object status) {
		this.panel = panel;
		this.status = status;
	}

	public void run() {
		FragmentationPanel.getLoadingPanel(panel).setProgressStatus(status);
	}
}
