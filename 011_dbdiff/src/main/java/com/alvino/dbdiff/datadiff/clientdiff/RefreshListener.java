/*
 * Action callback that forwards each event to the static TableComparer.tick for the owning
 * comparer.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	private final TableComparer owner;

	RefreshListener(TableComparer owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		TableComparer.tick(this.owner);
	}
}
