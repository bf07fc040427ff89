/*
 * Forwards every action event it receives to the TableSelectionDialog2 given at construction by
 * calling onOk.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListenerA implements ActionListener {
	TableSelectionDialog2 adaptee;
	SelectionActionListenerA(TableSelectionDialog2 adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onOk(e);
	}
}
