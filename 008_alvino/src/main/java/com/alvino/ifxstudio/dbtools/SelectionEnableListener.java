package com.alvino.ifxstudio.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionEnableListener implements ActionListener {
	private final OptionDialog owner;

	SelectionEnableListener(final OptionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		OptionDialog.checkTextAreaOf(owner).setEnabled(OptionDialog.checkBoxOf(owner).isSelected());
	}

}
