/*
 * Forwards each action event to the CommandPanel given at construction, passing the event
 * unchanged to its handleCommand method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener32 implements ActionListener {

	private final CommandPanel owner;

	ButtonActionListener32(CommandPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleCommand(e);
	}
}
