/*
 * Forwards every action event to DurationPanel.fireChange for its owner panel; the event's
 * contents are never read.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueComboListener implements ActionListener
{
	private final DurationPanel owner;

	ValueComboListener(final DurationPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e)
	{
		DurationPanel.fireChange(this.owner);
	}
}
