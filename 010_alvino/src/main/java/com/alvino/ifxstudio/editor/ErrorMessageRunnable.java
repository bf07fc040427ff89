/*
 * Runnable that, when run, puts its fixed message into QueryWindow's status label and then
 * refreshes that label.
 */
package com.alvino.ifxstudio.editor;

class ErrorMessageRunnable implements Runnable {
	private final String message;

	ErrorMessageRunnable(String message) {
		this.message = message;
	}

	public void run() {
		QueryWindow.setStatus(QueryWindow.statusLabel(), message);
		QueryWindow.refreshStatus(QueryWindow.statusLabel());
	}
}
