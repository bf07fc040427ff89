package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to KeyDialogs.handleSenary, so an ActionListener slot can
 * reach that method.
 */
class SenaryActionForwarder implements ActionListener
{
	private final KeyDialogs target;

	SenaryActionForwarder(KeyDialogs target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.handleSenary(e);
	}
}
