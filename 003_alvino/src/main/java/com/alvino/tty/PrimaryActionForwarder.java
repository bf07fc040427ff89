package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to KeyDialogs.handlePrimary, so an ActionListener slot can
 * reach that method.
 */
class PrimaryActionForwarder implements ActionListener
{
	private final KeyDialogs target;

	PrimaryActionForwarder(KeyDialogs target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.handlePrimary(e);
	}
}
