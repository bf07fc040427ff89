/*
 * Forwards each action event to the ButtonPanel given at construction by calling its handleButton
 * method with the event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener22 implements ActionListener {
	
	private final ButtonPanel owner;

	ButtonActionListener22(ButtonPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleButton(e);
	}
}
