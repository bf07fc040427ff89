/*
 * Forwards each action event unchanged to TableReorgController.handleActionFour, so that handler
 * can be registered as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerFour implements ActionListener
{
	TableReorgController controller;
	
	ControllerActionListenerFour(TableReorgController controller)
	{
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent e)
	{
		controller.handleActionFour(e);
	}
}
