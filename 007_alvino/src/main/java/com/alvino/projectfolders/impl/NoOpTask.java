/*
 * Empty Runnable that ProjectFolderManager starts on a new thread for each project event.
 */
package com.alvino.projectfolders.impl;

class NoOpTask implements Runnable {
	
	private final ProjectFolderManager owner;

	NoOpTask( ProjectFolderManager manager ) {
		
		this.owner = manager;
	}

	@Override
	public void run() {
	}
}
