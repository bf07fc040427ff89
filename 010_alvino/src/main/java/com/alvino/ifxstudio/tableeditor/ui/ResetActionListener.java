package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {

	private final ColumnPanel panel;

	ResetActionListener(ColumnPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		ColumnPanel.reset(panel);
	}

}
