/*
 * Turns any action event into a delete request on its EntryTablePanel through the static
 * handleDelete, discarding the event details.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryDeleteListener implements ActionListener
{

	EntryDeleteListener(EntryTablePanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		EntryTablePanel.handleDelete(panel);
	}

	private final EntryTablePanel panel;
}
