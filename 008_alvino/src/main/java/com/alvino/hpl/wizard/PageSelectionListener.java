package com.alvino.hpl.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PageSelectionListener implements ListSelectionListener
{

	private final WizardController controller;

	PageSelectionListener(final WizardController controller)
	{
		this.controller = controller;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		WizardController.notifySelection(controller);
	}
}
