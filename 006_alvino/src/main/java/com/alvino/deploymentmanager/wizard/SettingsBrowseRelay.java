package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays browse action events through to the settings page.
 * 
 */
class SettingsBrowseRelay implements ActionListener
{
	/** The handler */
	private final SettingsPage handler;

	/** Constructor */
	SettingsBrowseRelay(SettingsPage handler)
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
		this.handler.onBrowse(e);
	}
}
