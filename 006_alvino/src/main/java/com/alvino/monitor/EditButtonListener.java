/*
 * On any action event it calls EntryTablePanel.handleEdit with the panel given at construction;
 * the event is ignored.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener
{
	EditButtonListener(EntryTablePanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		EntryTablePanel.handleEdit(panel);
	}

	private final EntryTablePanel panel;
}
