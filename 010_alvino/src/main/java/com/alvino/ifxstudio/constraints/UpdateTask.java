package com.alvino.ifxstudio.constraints;

/**
 * Invokes the update() method of an object.
 *
 */
class UpdateTask implements Runnable {
	
	private final EditorPanel owner;
	
	UpdateTask(EditorPanel owner) {
		this.owner = owner;
	}

	public void run() {
		owner.update();
	}

}
