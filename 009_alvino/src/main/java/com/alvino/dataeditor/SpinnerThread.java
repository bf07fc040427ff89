/*
 * Every 100 ms while frame.running stays true, queues an ActionEvent to the frame on the Swing
 * event thread; as a daemon it never keeps the JVM alive, and an interrupt ends it.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/** Turns the spinner of a progress frame while its job runs. */
class SpinnerThread extends Thread {

	private final ProgressFrame frame;

	SpinnerThread(ProgressFrame frame) {
		this.frame = frame;
		setDaemon(true);
	}

	public void run() {
		while (frame.running) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null));
				}
			});
			try {
				sleep(100);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
