/*
 * Triggers the FocusHandler's parameterless handleAction on any action, so neither the event nor
 * its source is passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoArgActionListener implements ActionListener
{

	NoArgActionListener(FocusHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent event)
	{
		handler.handleAction();
	}

	private final FocusHandler handler;
}
