/*
 * Runnable that, when run, passes its MouseController to the static MouseController.update.
 */
package com.alvino.monitor;

class MonitorRunnable implements Runnable {

	private final MouseController target;

	MonitorRunnable(MouseController target) {
		this.target = target;
	}

	public void run() {
		MouseController.update(target);
	}

}
