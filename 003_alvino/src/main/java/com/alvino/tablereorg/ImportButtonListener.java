/*
 * Forwards every button press, with its event unchanged, to the owning panel's onOpen handler.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener implements ActionListener {
	private final TableReorgPanel owner;

	ImportButtonListener(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onOpen(e);
	}
}
