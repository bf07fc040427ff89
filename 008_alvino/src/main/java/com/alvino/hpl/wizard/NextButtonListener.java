/*
 * Forwards each action event, unchanged, to the copy method of the WizardOwner given at
 * construction.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener
{

	private final WizardOwner target;

	NextButtonListener(final WizardOwner target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.copy(e);
	}
}
