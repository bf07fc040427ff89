/*
 * Passes each action event to printReport on the InfoDialog given at construction.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarRefreshListener implements ActionListener {

	InfoDialog handler;

	ToolbarRefreshListener(InfoDialog handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		handler.printReport(e);
	}

}
