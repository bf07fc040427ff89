/*
 * Passes every action event unchanged to the NodeDocument's handleActionEvent, leaving all
 * decisions about the event to the document.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwardListener implements ActionListener
{
	private final NodeDocument document;
	EventForwardListener( final NodeDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.handleActionEvent(e);
	}
}
