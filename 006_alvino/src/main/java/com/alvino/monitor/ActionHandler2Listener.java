/*
 * Forwards each action event, unchanged, to the onAction method of the ActionHandler2 given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2Listener implements ActionListener
{
	private final ActionHandler2 handler;
	
	ActionHandler2Listener(ActionHandler2 handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onAction(e);
	}
}
