package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the details dialog.
 * 
 */
class ConnectionActionForwarder
		implements ActionListener
{

	private final DetailsDialog handler;

	ConnectionActionForwarder(DetailsDialog handler)
	{
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.handler.onClose(e);
	}
}
