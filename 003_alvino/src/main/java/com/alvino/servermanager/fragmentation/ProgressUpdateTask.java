/*
 * Event-thread task from setProgress; it sets the value and also re-shows the progress panel, so
 * any progress update makes that panel visible even after it was hidden.
 */
package com.alvino.servermanager.fragmentation;

class ProgressUpdateTask implements Runnable {
	private final int progress;
	private final FragmentationPanel panel;

	ProgressUpdateTask(FragmentationPanel panel,
			int progress) {
		this.panel = panel;
		this.progress = progress;
	}

	public void run() {
		FragmentationPanel.getLoadingPanel(panel).setProgress(progress);
		FragmentationPanel.getLoadingPanel(panel).setVisible(true);
	}
}
