/*
 * On every action, hands the stored ConnectionWizard to the static ConnectionWizard.noOpSelection;
 * the event itself is not read.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNextListener implements ActionListener
{

	private final ConnectionWizard controller;

	WizardNextListener(final ConnectionWizard controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		ConnectionWizard.noOpSelection(controller);
	}
}
