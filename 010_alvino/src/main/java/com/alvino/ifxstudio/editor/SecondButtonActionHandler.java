/*
 * Passes each action event it receives to the owning QueryWindow's onSecondButton method, holding
 * no other state.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonActionHandler implements ActionListener {
	private final QueryWindow owner;

	SecondButtonActionHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onSecondButton(e);
	}
}
