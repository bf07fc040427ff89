/*
 * Only when the enable box is checked does it mark the panel's choice dirty and set the choice's
 * mode from the check box, then refresh the panel. With OptionsPanel.FLAG at zero, the mode is 4
 * if checked and 3 if not, and an unchecked enable box makes the click do nothing.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetFlagListener implements ActionListener {
	private final SortOptionsPanel owner;

	SetFlagListener(SortOptionsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		int flag = OptionsPanel.FLAG;
		if (flag == 0) {
			if (!SortOptionsPanel.getEnableBox(owner).isSelected())
				return;
			SortOptionsPanel.getChoice(owner).setDirty(true);
		}
		boolean checked = SortOptionsPanel.getCheckBox(owner).isSelected();
		// With FLAG nonzero, the dirty step is skipped and the mode becomes 1 or 0.
		SortOptionsPanel.getChoice(owner).setMode(flag != 0 ? (checked ? 1 : 0) : (checked ? 4 : 3));
		SortOptionsPanel.refresh(owner);
	}
}
