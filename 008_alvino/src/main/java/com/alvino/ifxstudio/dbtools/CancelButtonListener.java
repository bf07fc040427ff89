package com.alvino.ifxstudio.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	private final OptionDialog owner;

	CancelButtonListener(final OptionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.onCancel(e);
	}

}
