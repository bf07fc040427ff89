/*
 * Forwards every action event it receives to the TableSelectionDialog2 given at construction by
 * calling its onRemoveTables handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListenerE implements ActionListener {
	TableSelectionDialog2 adaptee;
	SelectionActionListenerE(TableSelectionDialog2 adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.onRemoveTables(e);
	}
}
