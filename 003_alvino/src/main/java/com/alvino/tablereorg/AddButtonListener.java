/*
 * Forwards every button press, with its event unchanged, to the owning panel's onRefresh handler.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
	private final TableReorgPanel owner;

	AddButtonListener(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onRefresh(e);
	}
}
