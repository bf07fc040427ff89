package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays browse action events through to the alert panel.
 */
class AlertBrowseRelay implements ActionListener
{
	/** The handler */
	private final AlertPanel handler;

	/** Constructor */
	AlertBrowseRelay(AlertPanel handler)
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
