/*
 * Forwards each action event, unchanged, to the paste method of the WizardOwner given at
 * construction.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener
{

	private final WizardOwner target;

	HelpButtonListener(final WizardOwner target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.paste(e);
	}
}
