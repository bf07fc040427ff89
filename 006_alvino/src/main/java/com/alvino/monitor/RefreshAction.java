/*
 * On an action event, refreshes the owning RefreshablePanel at once, then queues a RefreshFinisher
 * on the Swing event thread so that it runs after the current event; getTarget gives it access to
 * the panel.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RefreshAction implements ActionListener {

	private final RefreshablePanel owner;

	RefreshAction(RefreshablePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.refresh();
		SwingUtilities.invokeLater(new RefreshFinisher(this));
	}

	static RefreshablePanel getTarget(RefreshAction action) {
		return action.owner;
	}
}
