/*
 * Passes each action event to the target EventPanel's handleEvent; of the two panels given, only
 * the target receives events.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener2 implements ActionListener
{

	HandlerActionListener2(EventPanel owner, EventPanel target)
	{
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(ActionEvent event)
	{
		target.handleEvent(event);
	}

	private EventPanel target;
	private final EventPanel owner;
}
