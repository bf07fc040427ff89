package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerThree implements ActionListener
{
	TableReorgController controller;
	
	ControllerActionListenerThree(TableReorgController controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		controller.handleActionThree(e);
	}
}
