/*
 * Forwards each action event to the ComponentEventHandler given at construction, passing the event
 * unchanged to its handleAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener {
	
	private final ComponentEventHandler owner;

	ButtonActionListener3(ComponentEventHandler owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleAction(e);
	}
}
