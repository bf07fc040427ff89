package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ScriptPageActionForwarder
 */
class ScriptPageActionForwarder implements ActionListener
{
	/**
	 * Delegate
	 */
	private final ScriptPage delegate;
	
	/**
	 * Creates a new instance of ScriptPageActionForwarder
	 * @param aDelegate 
	 */
	/* package */ ScriptPageActionForwarder(ScriptPage aDelegate)
	{
		delegate = aDelegate;
	}
	public void actionPerformed(ActionEvent aE)
	{
		delegate.onScriptAction(aE);
	}
}
