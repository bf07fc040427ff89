/*
 * Passes each action event it receives unchanged to the onOk method of the ServerChooserDialog
 * given at construction.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExplorerActionListener implements ActionListener {


	private final ServerChooserDialog handler;
	ExplorerActionListener(ServerChooserDialog handler) {
		this.handler = handler;

	}

	public void actionPerformed(ActionEvent e) {

		handler.onOk(e);
	}
}
