/*
 * Forwards each action event to the ControlPanel given at construction, passing the event
 * unchanged to its handleControl method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener4 implements ActionListener {
	
	private final ControlPanel owner;

	ButtonActionListener4(ControlPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleControl(e);
	}
}
