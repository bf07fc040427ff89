package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldActionListener implements ActionListener {

	private final ColumnPanel panel;

	FieldActionListener(ColumnPanel panel) {
		this.panel = panel;

	}

	public void actionPerformed(ActionEvent e) {
		panel.handleAction(e);

	}

}
