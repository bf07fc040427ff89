/*
 * Instead of acting on an action event, it queues an ActionTask built from this listener on the
 * Swing event thread; the task reaches the ListController through getOwner.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener implements ActionListener {
	
	private final ListController owner;

	DeferredActionListener(ListController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new ActionTask(this));
	}
	
	static ListController getOwner(DeferredActionListener listener) {
		return listener.owner;
	}

}
