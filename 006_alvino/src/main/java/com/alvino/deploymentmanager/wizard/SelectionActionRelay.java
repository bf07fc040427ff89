package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays action events through to the selection page.
 */
class SelectionActionRelay implements ActionListener
{
	/** The handler */
	private final SelectionPage handler;

	/**
	 * Constructor
	 */
	SelectionActionRelay(SelectionPage handler)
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
		this.handler.onAction(e);
	}
}
