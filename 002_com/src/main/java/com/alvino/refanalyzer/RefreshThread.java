/*
 * Runs the dialog's tree build on a background thread, filling its tree view and progress
 * reporter, and prints any exception instead of propagating it.
 */
package com.alvino.refanalyzer;

class RefreshThread extends Thread {
	private final ReferenceTreeDialog owner;

	RefreshThread(ReferenceTreeDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void run() {
		try {
			owner.analysis.buildTree(owner.treeView, owner.fillProgress);
		}
		catch (Exception exx) {
			exx.printStackTrace();
		}
	}
}
