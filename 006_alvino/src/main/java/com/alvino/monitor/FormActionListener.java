/*
 * Forwards each action event to the FormPanel given at construction, passing it unchanged to its
 * handleFormAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener {
	
	private final FormPanel owner;

	FormActionListener(FormPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleFormAction(e);
	}
}
