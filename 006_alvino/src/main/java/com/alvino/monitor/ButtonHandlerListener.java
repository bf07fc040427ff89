/*
 * Forwards each action event, unchanged, to the onAction method of the ButtonHandler given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonHandlerListener implements ActionListener
{
	private final ButtonHandler handler;
	
	ButtonHandlerListener(ButtonHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onAction(e);
	}
}
