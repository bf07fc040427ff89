package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class relays edit action events through to the alert panel.
 */
class AlertEditRelay implements ActionListener
{
	/** The handler */
	private final AlertPanel handler;

	/** Constructor */
	AlertEditRelay(AlertPanel handler)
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
		this.handler.onEdit(e);
	}
}
