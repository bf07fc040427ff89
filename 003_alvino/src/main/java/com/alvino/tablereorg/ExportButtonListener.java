/*
 * Forwards every button press, with its event unchanged, to the owning panel's onSave handler.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener {
	private final TableReorgPanel owner;

	ExportButtonListener(TableReorgPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onSave(e);
	}
}
