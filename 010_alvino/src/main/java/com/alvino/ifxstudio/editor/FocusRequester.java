/*
 * Runnable that gives keyboard focus to the component of the owning QueryWindow's editor when run.
 */
package com.alvino.ifxstudio.editor;

class FocusRequester implements Runnable {
	private final QueryWindow owner;

	FocusRequester(QueryWindow owner) {
		this.owner = owner;
	}

	public void run() {
		QueryWindow.getEditor(owner).getComponent().requestFocus();
	}
}
