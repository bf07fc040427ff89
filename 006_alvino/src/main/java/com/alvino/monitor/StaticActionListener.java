/*
 * Routes any action event to the static SettingsPanel.handleApply for its panel; the event itself
 * is not passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener implements ActionListener
{

	StaticActionListener(SettingsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		SettingsPanel.handleApply(panel);
	}

	private final SettingsPanel panel;
}
