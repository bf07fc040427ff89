/*
 * Forwards every action event to the static NodeDocument.triggerAction with the NodeDocument given
 * at construction; nothing from the event itself is used.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener {

	private final NodeDocument owner;

	ActionTriggerListener(NodeDocument owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		NodeDocument.triggerAction(owner);
	}

}
