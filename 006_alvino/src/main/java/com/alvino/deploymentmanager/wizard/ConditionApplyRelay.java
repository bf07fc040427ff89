package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays apply action events through to the condition panel.
 */
class ConditionApplyRelay implements ActionListener
{
	/** The handler */
	private final ConditionPanel handler;
	
	/** Constructor */
	ConditionApplyRelay(ConditionPanel handler)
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
		this.handler.onApply(e);
	}
}
