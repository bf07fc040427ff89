/*
 * Forwards each action event unchanged to TableReorgController.handleActionFive, so that handler
 * can be registered as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerFive implements ActionListener
{
	TableReorgController controller;
	
	ControllerActionListenerFive(TableReorgController controller)
	{
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		controller.handleActionFive(e);
	}
}
