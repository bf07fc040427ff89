/*
 * Routes each action event to onModeChanged on the owning FragmentationPanel, keeping the handling
 * logic and state inside that panel.
 */
package com.alvino.ifxstudio.column.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnActionListener implements ActionListener {

	private final FragmentationPanel owner;

	ColumnActionListener(FragmentationPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onModeChanged(e);
	}

}
