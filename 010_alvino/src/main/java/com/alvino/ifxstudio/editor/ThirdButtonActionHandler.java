/*
 * Passes each action event it receives to the owning QueryWindow's onThirdButton method, holding
 * no other state.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonActionHandler implements ActionListener {
	private final QueryWindow owner;

	ThirdButtonActionHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onThirdButton(e);
	}
}
