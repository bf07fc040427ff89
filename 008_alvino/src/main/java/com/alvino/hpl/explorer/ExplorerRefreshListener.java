/*
 * Passes each action event it receives unchanged to the onCancel method of the ServerChooserDialog
 * given at construction.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExplorerRefreshListener implements ActionListener {

	private final ServerChooserDialog handler;

	ExplorerRefreshListener(ServerChooserDialog handler) {
		this.handler = handler;

	}

	public void actionPerformed(ActionEvent e) {

		handler.onCancel(e);
	}




}
