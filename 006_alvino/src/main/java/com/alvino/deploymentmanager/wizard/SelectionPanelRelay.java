package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays panel action events through to the selection page.
 */
class SelectionPanelRelay implements ActionListener
{
	/** The handler */
	private final SelectionPage handler;

	/** Constructor */
	SelectionPanelRelay(SelectionPage handler)
	{
		this.handler = handler;
	}
	
	/**
	 * ActionEvent handler. 
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.handler.onPanel(e);
	}
}
