package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedListener implements ActionListener {
	private final ReorderDialog owner;

	AddSelectedListener(ReorderDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ReorderDialog.getModel(owner).selected.addAll(ReorderDialog.getCandidates(owner));
		ReorderDialog.getModel(owner).fireTableDataChanged();
		ReorderDialog.dismiss(owner);
	}
}
