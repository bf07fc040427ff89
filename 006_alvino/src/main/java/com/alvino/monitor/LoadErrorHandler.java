package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

/**
 * Tells, on the event thread, that the pages of a title could not be loaded.
 */
class LoadErrorHandler implements Runnable {

	private final MonitorEditDialog dialog;

	private final Exception exception;

	LoadErrorHandler(MonitorEditDialog dialog, Exception exception) {
		this.dialog = dialog;
		this.exception = exception;
	}

	public void run() {
		JOptionPane.showMessageDialog(dialog, exception.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
