/*
 * Swing action that hides the owning QueryWindow by calling setVisible(false) on it whenever the
 * action is performed.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
	private final QueryWindow owner;

	CloseAction(QueryWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
}
