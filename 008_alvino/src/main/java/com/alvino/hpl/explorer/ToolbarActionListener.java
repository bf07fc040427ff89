/*
 * Passes each action event to closeWindow on the InfoDialog given at construction.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {

	InfoDialog handler;

	ToolbarActionListener(InfoDialog handler) {
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e) {
		handler.closeWindow(e);
	}

}
