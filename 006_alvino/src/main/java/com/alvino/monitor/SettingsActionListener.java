/*
 * Hands every action event, unchanged, to the handleAction method of the SettingsPanel given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener
{

	SettingsActionListener(SettingsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		panel.handleAction(event);
	}

	private final SettingsPanel panel;
}
