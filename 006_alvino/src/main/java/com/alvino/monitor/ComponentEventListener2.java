/*
 * Forwards each action event, unchanged, to the onSecondaryAction method of the
 * ComponentEventHandler, not its primary onAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentEventListener2 implements ActionListener
{
	private final ComponentEventHandler handler;
	
	ComponentEventListener2(ComponentEventHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onSecondaryAction(e);
	}
}
