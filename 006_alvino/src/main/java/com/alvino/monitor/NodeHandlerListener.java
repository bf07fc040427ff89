/*
 * Forwards each action event, unchanged, to the onAction method of the NodeHandler given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeHandlerListener implements ActionListener
{
	private final NodeHandler handler;
	
	NodeHandlerListener(NodeHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onAction(e);
	}
}
