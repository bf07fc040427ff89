/*
 * Forwards each action event it receives to the owning QueryWindow's onButton method, keeping no
 * state beyond that owner.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionHandler implements ActionListener {
	private final QueryWindow owner;

	ButtonActionHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onButton(e);
	}
}
