package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerOne implements ActionListener
{
	TableReorgController controller;
	
	ControllerActionListenerOne(TableReorgController controller)
	{
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		controller.handleActionOne(e);
	}
}
