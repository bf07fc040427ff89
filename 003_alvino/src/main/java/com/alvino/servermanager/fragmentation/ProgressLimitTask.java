/*
 * Event-thread task from setProgressLimit that passes the maximum progress value to the panel's
 * progress widget.
 */
package com.alvino.servermanager.fragmentation;

class ProgressLimitTask implements Runnable {
	private final int limit;
	private final FragmentationPanel panel;

	ProgressLimitTask(FragmentationPanel panel, int limit) {
		this.panel = panel;
		this.limit = limit;
	}

	public void run() {
		FragmentationPanel.getLoadingPanel(panel).setProgressLimit(limit);
	}
}
