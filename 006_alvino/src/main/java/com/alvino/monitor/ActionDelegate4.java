/*
 * Forwards every action event it receives to the ButtonController given at construction, through
 * its handleButtonAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate4 implements ActionListener {
	
	private final ButtonController owner;

	ActionDelegate4(ButtonController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleButtonAction(e);
	}
}
