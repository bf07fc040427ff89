/*
 * With OptionsPanel.FLAG at zero, a checked flag box marks the panel's choice dirty, resets its
 * mode to 0 and refreshes the panel. An unchecked box makes the handler return without refreshing.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleFlagListener implements ActionListener {
	private final SortOptionsPanel owner;

	ToggleFlagListener(SortOptionsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		int flag = OptionsPanel.FLAG;
		if (flag == 0) {
			if (!SortOptionsPanel.getFlagBox(owner).isSelected())
				return;
			SortOptionsPanel.getChoice(owner).setDirty(true);
			SortOptionsPanel.getChoice(owner).setMode(0);
		}
		SortOptionsPanel.refresh(owner);
	}
}
