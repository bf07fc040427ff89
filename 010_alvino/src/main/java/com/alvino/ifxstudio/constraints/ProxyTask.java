/*
 * Holds one EditorPanel and passes it to the static EditorPanel.process method each time run is
 * called.
 */
package com.alvino.ifxstudio.constraints;

/**
 * Invokes EditorPanel.process() for an owner.
 *
 */
class ProxyTask implements Runnable {

	private final EditorPanel owner;

	ProxyTask(EditorPanel owner) {
		this.owner = owner;
	}

	public void run() {
		EditorPanel.process(owner);
	}

}
