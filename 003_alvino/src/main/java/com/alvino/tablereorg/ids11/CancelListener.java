package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	private final ReorderDialog owner;

	CancelListener(ReorderDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ReorderDialog.getModel(owner).selected.clear();
		owner.setVisible(false);
	}
}
