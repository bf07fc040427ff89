package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays save action events through to the settings page.
 * 
 */
class SettingsSaveRelay implements ActionListener
{
	/** The handler */
	private final SettingsPage handler;

	/** Constructor */
	SettingsSaveRelay(SettingsPage handler)
	{
		this.handler = handler;
	}
	
	/**
	 * ActionEvent handler. 
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		this.handler.onSave(e);
	}
}
