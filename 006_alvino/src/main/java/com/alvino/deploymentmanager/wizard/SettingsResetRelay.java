package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays reset action events through to the settings page.
 * 
 */
class SettingsResetRelay implements ActionListener
{
	/** The handler */
	private final SettingsPage handler;

	/** Constructor */
	SettingsResetRelay(final SettingsPage handler)
	{
		this.handler = handler;
	}
	
	/**
	 * ActionEvent handler. 
	 * 
	 * @param e ActionEvent
	 */
	public void actionPerformed(final ActionEvent e)
	{
		this.handler.onReset(e);
	}
}
