/*
 * Forwards each toolbar action event unchanged to ToolbarHandler.handleToolbarAction, keeping a
 * fixed reference to one handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener
{

	ToolbarActionListener(ToolbarHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent event)
	{
		handler.handleToolbarAction(event);
	}

	private final ToolbarHandler handler;
}
