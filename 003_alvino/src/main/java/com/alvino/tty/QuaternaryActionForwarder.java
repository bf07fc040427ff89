package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes every action event unchanged to KeyDialogs.handleQuaternary, so an ActionListener slot
 * can reach that method.
 */
class QuaternaryActionForwarder implements ActionListener
{
	private final KeyDialogs target;

	QuaternaryActionForwarder(KeyDialogs target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		target.handleQuaternary(e);
	}
}
