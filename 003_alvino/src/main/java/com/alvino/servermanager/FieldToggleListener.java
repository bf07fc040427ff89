/*
 * Reacts to an action on its Settings owner's controls: the value field is enabled only when the
 * checkbox is ticked and a choice other than noneItem is selected, and then the apply button is
 * enabled.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * FieldToggleListener
 */
class FieldToggleListener implements ActionListener
{
	/**
	 * Owning settings
	 */
	private final Settings owner;
	private static String noneItem = "";
	
	/**
	 * Creates a new instance of FieldToggleListener
	 * @param aOwner 
	 */
	/* package */ FieldToggleListener(Settings aOwner)
	{
		owner = aOwner;
	}
	public void actionPerformed(ActionEvent e)
	{
		boolean selected = Settings.getEnableCheckBox (owner).isSelected();
		// The combo item is compared by reference, so only the exact noneItem instance counts as
		// no choice.
		Settings.getValueField(owner).setEnabled (
			Settings.getChoiceCombo(owner).getSelectedItem () != noneItem
			 && 
			selected);
		Settings.getApplyButton(owner).setEnabled (true);
		// Runs after the field and button updates, so it sees their new state.
		Settings.updateState(owner);
	}
}
