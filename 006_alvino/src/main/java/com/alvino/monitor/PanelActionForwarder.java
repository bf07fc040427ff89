/*
 * Action listener that calls EntryTablePanel.handleClear for its panel on every event, whatever
 * the event's source.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionForwarder implements ActionListener
{
	PanelActionForwarder(EntryTablePanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		EntryTablePanel.handleClear(panel);
	}

	private final EntryTablePanel panel;
}
