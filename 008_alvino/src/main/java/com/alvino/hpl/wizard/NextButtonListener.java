package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener
{

	private final TextContextMenu target;

	NextButtonListener(final TextContextMenu target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.copy(e);
	}
}
