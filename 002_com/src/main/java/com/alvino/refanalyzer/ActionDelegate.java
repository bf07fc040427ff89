/*
 * Forwards each action event, unchanged, to the owner-mode handler of the search panel passed in
 * at construction.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {
	private final ReferenceSearchPanel handler;

	ActionDelegate(ReferenceSearchPanel panel) {
		this.handler = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.onOwnerModeChanged(e);
	}
}
