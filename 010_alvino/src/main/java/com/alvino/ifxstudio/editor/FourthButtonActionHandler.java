/*
 * Passes each action event it receives to the owning QueryWindow's onFourthButton method, holding
 * no other state.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthButtonActionHandler implements ActionListener {
	private final QueryWindow owner;

	FourthButtonActionHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onFourthButton(e);
	}
}
