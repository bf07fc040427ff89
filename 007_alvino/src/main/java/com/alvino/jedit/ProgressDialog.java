package com.alvino.jedit;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Shows that the names of a database are being read for the completion.
 */
class ProgressDialog extends JDialog {
	ProgressDialog() {
		super((Frame) null, true);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		getContentPane().add(bar);
		setSize(300, 60);
		setLocationRelativeTo(null);
	}
}
