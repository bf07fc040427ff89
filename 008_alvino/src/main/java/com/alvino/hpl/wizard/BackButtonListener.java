/*
 * Forwards each action event, unchanged, to the cut method of the WizardOwner given at
 * construction.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener
{

	private final WizardOwner target;

	BackButtonListener(final WizardOwner target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.cut(e);
	}
}
