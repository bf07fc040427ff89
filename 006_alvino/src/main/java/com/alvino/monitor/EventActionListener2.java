/*
 * Forwards each action event to the SettingsPanel given at construction, passing it unchanged to
 * the panel's onSecondaryAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventActionListener2 implements ActionListener {
	
	private final SettingsPanel owner;

	EventActionListener2(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onSecondaryAction(e);
	}
}
