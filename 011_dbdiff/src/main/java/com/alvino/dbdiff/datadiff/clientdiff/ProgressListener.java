/*
 * Timer callback that forwards each tick to its ProgressTracker through the static package-level
 * updateProgress, because the instance method there is private.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressListener implements ActionListener {
	private final ProgressTracker owner;

	ProgressListener(ProgressTracker owner) {
	    this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
	    ProgressTracker.updateProgress(owner);
	}
}
