/*
 * Forwards each action event to the SettingsPanel given at construction, passing it to the panel's
 * onPrimaryAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventActionListener implements ActionListener {
	private final SettingsPanel owner;

	EventActionListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onPrimaryAction(e);
	}
}
