package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * NodeDialogsActionForwarder
 */
class NodeDialogsActionForwarder implements ActionListener
{
	/**
	 * Delegate
	 */
	private final NodeDialogs delegate;
	
	/**
	 * Creates a new instance of NodeDialogsActionForwarder
	 * @param aDelegate 
	 */
	/* package */ NodeDialogsActionForwarder (NodeDialogs aDelegate)
	{
		delegate = aDelegate;
	}
	public void actionPerformed(ActionEvent aE)
	{
		delegate.onDialogAction(aE);
	}
}
