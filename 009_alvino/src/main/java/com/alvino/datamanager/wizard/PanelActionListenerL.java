/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onRefreshObjects handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerL implements ActionListener {
	private final ObjectSelectPage adaptee;
	PanelActionListenerL(ObjectSelectPage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.onRefreshObjects(e);
	}
}
