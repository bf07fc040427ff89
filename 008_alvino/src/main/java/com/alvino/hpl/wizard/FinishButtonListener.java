/*
 * Forwards each action event, unchanged, to the selectAll method of the WizardOwner given at
 * construction.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishButtonListener implements ActionListener
{

	private final WizardOwner target;

	FinishButtonListener(final WizardOwner target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.selectAll(e);
	}
}
