package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener
{
	private final NodeDocument document;
	SecondaryActionListener( final NodeDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( document.secondAction.getCode());
	}
}
