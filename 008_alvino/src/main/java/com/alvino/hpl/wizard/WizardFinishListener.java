/*
 * Passes the stored ConnectionWizard to the static ConnectionWizard.noOpSelection on every action,
 * and ignores the event itself.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFinishListener implements ActionListener
{

	private final ConnectionWizard controller;

	WizardFinishListener(final ConnectionWizard controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		ConnectionWizard.noOpSelection(controller);
	}
}
