package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher3 implements ActionListener {
	
	private final WizardDialog owner;

	ActionDispatcher3(WizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}
}
