/*
 * Posted by processComplete to run on the event thread; it hides the progress panel and shows the
 * hint text again.
 */
package com.alvino.servermanager.fragmentation;

class ProcessCompleteTask implements Runnable {
	private final FragmentationPanel panel;

	ProcessCompleteTask(final FragmentationPanel panel) {
		this.panel = panel;
	}

	public void run() {
		FragmentationPanel.getLoadingPanel(panel).setVisible(false);
		FragmentationPanel.getHintArea(panel).setVisible(true);
	}
}
