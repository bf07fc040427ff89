package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardNextListener implements ActionListener
{

	private final WizardController controller;

	WizardNextListener(final WizardController controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		WizardController.noOpSelection(controller);
	}
}
