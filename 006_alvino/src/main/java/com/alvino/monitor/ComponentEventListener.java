/*
 * Forwards each action event, unchanged, to the primary onAction method of the
 * ComponentEventHandler given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentEventListener implements ActionListener
{
	private final ComponentEventHandler handler;
	
	ComponentEventListener(ComponentEventHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onAction(e);
	}
}
