/*
 * Forwards every action event it receives to the TableSelectionDialog2 given at construction by
 * calling its onCancel handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListenerC implements ActionListener {
	TableSelectionDialog2 adaptee;
	SelectionActionListenerC(TableSelectionDialog2 adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onCancel(e);
	}
}
