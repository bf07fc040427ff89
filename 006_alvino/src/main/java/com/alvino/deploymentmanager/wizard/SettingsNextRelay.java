package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays next action events through to the settings page.
 * 
 */
class SettingsNextRelay implements ActionListener
{
	/** The handler */
	private final SettingsPage handler;

	/** Constructor */
	SettingsNextRelay(SettingsPage handler)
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
		this.handler.onNext(e);
	}
}
