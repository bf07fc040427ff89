package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardFinishListener implements ActionListener
{

	private final WizardController controller;

	WizardFinishListener(final WizardController controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		WizardController.noOpSelection(controller);
	}
}
