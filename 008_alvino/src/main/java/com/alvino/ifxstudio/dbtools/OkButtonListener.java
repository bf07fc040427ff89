package com.alvino.ifxstudio.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	private final OptionDialog owner;

	OkButtonListener(final OptionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.onOk(e);
	}

}
