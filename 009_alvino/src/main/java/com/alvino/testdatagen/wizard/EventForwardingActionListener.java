/*
 * Passes each action event unchanged to onCancel on the generation page supplied at construction.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwardingActionListener implements ActionListener
{
	private final DataGenerationPage target;
	
	EventForwardingActionListener(DataGenerationPage target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent event)
	{
		target.onCancel(event);
	}
}
