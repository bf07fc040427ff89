package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionHandlerForwarder
 */
class ActionHandlerForwarder implements ActionListener
{
	/**
	 * Delegate
	 */
	private final ActionHandler delegate;
	/**
	 * Creates a new instance of ActionHandlerForwarder
	 * @param aDelegate 
	 */
	/* package */ ActionHandlerForwarder(ActionHandler aDelegate)
	{
		delegate = aDelegate;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent aE)
	{
		delegate.handleAction(aE);
	}
}
