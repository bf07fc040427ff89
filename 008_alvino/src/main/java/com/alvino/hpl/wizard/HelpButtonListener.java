package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener
{

	private final TextContextMenu target;

	HelpButtonListener(final TextContextMenu target)
	{
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		target.paste(e);
	}
}
