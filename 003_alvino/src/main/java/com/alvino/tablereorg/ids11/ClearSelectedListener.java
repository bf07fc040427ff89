package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectedListener implements ActionListener {
	private final ReorderDialog owner;

	ClearSelectedListener(ReorderDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ReorderDialog.getModel(owner).selected.clear();
		ReorderDialog.getModel(owner).fireTableDataChanged();
		ReorderDialog.dismiss(owner);
	}
}
