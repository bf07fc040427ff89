package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays action events through to the condition panel.
 */
class ConditionActionRelay implements ActionListener
{
	/** The handler */
	private final ConditionPanel handler;
	
	/** Constructor */
	ConditionActionRelay(ConditionPanel handler)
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
