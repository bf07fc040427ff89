package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to KeyDialogs.handleQuinary, so an ActionListener slot can
 * reach that method.
 */
class QuinaryActionForwarder implements ActionListener
{
	private final KeyDialogs target;

	QuinaryActionForwarder(KeyDialogs target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.handleQuinary(e);
	}
}
