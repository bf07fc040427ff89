package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to KeyDialogs.handleTertiary, so an ActionListener slot can
 * reach that method.
 */
class TertiaryActionForwarder implements ActionListener
{
	private final KeyDialogs target;

	TertiaryActionForwarder(KeyDialogs target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.handleTertiary(e);
	}
}
