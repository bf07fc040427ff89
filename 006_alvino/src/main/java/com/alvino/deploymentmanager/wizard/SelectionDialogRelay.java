package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays dialog action events through to the selection page.
 * 
 */
class SelectionDialogRelay implements ActionListener
{
	/** The handler */
	private final SelectionPage handler;

	/** Constructor */
	SelectionDialogRelay(SelectionPage handler)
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
		this.handler.onDialog(e);
	}
}
