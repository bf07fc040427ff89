/*
 * Passes each action event unchanged to onCheckToggled on the owning SmartBlobSpacePanel, keeping
 * the handling in that panel.
 */
package com.alvino.ifxstudio.column.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {

	private final SmartBlobSpacePanel owner;

	PanelActionListener(SmartBlobSpacePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCheckToggled(e);
	}

}
