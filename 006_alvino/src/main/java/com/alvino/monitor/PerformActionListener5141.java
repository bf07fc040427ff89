/*
 * Calls performAction on its ActionHandler2 with the fixed code 5141 for every action event,
 * ignoring the event itself.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener5141 implements ActionListener
{

	PerformActionListener5141(ActionHandler2 owner)
	{
		handler = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		handler.performAction(5141);
	}

	private final ActionHandler2 handler;
}
