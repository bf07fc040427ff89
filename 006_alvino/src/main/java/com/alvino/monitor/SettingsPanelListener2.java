/*
 * Forwards each action event, unchanged, to the SettingsPanel's onSecondaryAction method, not its
 * primary onAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsPanelListener2 implements ActionListener
{
	private final SettingsPanel settings;
	
	SettingsPanelListener2(SettingsPanel settings)
	{
		this.settings = settings;
	}

	public void actionPerformed(ActionEvent e)
	{
		settings.onSecondaryAction(e);
	}
}
