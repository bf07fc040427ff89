package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerTwo implements ActionListener
{
	TableReorgController controller;
	
	ControllerActionListenerTwo(TableReorgController controller)
	{
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		controller.handleActionTwo(e);
	}
}
