package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to RemoteLoginPanel.onBrowseKeyFile, so an ActionListener
 * slot can reach that panel method.
 */
class SecondaryActionForwarder implements ActionListener
{
	private final RemoteLoginPanel target;

	SecondaryActionForwarder(RemoteLoginPanel target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.onBrowseKeyFile(e);
	}
}
