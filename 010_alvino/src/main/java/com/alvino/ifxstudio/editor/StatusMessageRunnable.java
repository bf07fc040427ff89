/*
 * Runnable that sets QueryWindow's status label to its stored message and then refreshes the
 * label, running the same steps as ErrorMessageRunnable.
 */
package com.alvino.ifxstudio.editor;

class StatusMessageRunnable implements Runnable {
	private final String message;

	StatusMessageRunnable(String	message) {
		this.message = message;
	}

	public void run() {
		QueryWindow.setStatus(QueryWindow.statusLabel(), message);
		QueryWindow.refreshStatus(QueryWindow.statusLabel());
	}
}
