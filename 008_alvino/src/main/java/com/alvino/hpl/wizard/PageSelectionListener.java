/*
 * Calls ConnectionWizard.notifySelection with the stored controller on every selection event,
 * without reading the event or its adjusting flag.
 */
package com.alvino.hpl.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PageSelectionListener implements ListSelectionListener
{

	private final ConnectionWizard controller;

	PageSelectionListener(final ConnectionWizard controller)
	{
		this.controller = controller;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		ConnectionWizard.notifySelection(controller);
	}
}
