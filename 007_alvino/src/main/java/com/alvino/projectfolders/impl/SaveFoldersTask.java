/*
 * Runnable that saves the singleton manager's folders to its settings file on another thread.
 */
package com.alvino.projectfolders.impl;

class SaveFoldersTask implements Runnable {
	
	private final ProjectFolderManager owner;

	SaveFoldersTask( ProjectFolderManager manager ) {
		
		this.owner = manager;
	}

	public void run() {
		ProjectFolderManager.getInstance().save();
	}
}
