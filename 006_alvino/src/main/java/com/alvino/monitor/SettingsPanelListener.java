/*
 * Forwards each action event, unchanged, to the onAction method of the SettingsPanel given at
 * construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsPanelListener implements ActionListener
{
	private final SettingsPanel settings;
	
	SettingsPanelListener(SettingsPanel settings)
	{
		this.settings = settings;
	}

	public void actionPerformed(ActionEvent e)
	{
		settings.onAction(e);
	}
}
