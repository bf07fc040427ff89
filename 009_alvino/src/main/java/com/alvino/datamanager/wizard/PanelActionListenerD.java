/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onCreateObject handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerD implements ActionListener {
	private final ObjectSelectPage adaptee;
	PanelActionListenerD(ObjectSelectPage adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onCreateObject(e);
	}
}
