/*
 * Forwards each action event, unchanged, to the onAction method of the QueueHandler given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueueHandlerListener implements ActionListener
{
	private final QueueHandler handler;
	
	QueueHandlerListener(QueueHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler.onAction(e);
	}
}
