/*
 * Runnable that requests keyboard focus for the owning QueryWindow's defaultField when run.
 */
package com.alvino.ifxstudio.editor;

class FirstFieldFocusRunnable implements Runnable {
	private final QueryWindow owner;

	FirstFieldFocusRunnable(QueryWindow owner) {
		this.owner = owner;
	}

	public void run() {
		owner.defaultField.requestFocus();
	}
}
