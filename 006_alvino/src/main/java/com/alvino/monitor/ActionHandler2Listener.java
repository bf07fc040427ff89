package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler2Listener implements ActionListener
{
	private final ActionHandler2 handler2;
	
	ActionHandler2Listener(ActionHandler2 handler2)
	{
		this.handler2 = handler2;
	}

	public void actionPerformed(ActionEvent e)
	{
		handler2.onAction(e);
	}
}
