/*
 * Forwards every button press, with its event unchanged, to the owning panel's onRemove handler.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
	private final TableReorgPanel owner;

	RemoveButtonListener(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onRemove(e);
	}
}
