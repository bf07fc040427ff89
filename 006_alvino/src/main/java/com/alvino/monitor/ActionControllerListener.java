/*
 * Adapts Swing action events to an ActionController by calling its execute method on every event;
 * the event itself is ignored.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionControllerListener implements ActionListener
{
	private final ActionController controller;
	
	ActionControllerListener(ActionController controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		controller.execute();
	}
}
