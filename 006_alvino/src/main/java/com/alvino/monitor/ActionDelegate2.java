/*
 * Forwards every action event unchanged to the owning Controller's handleAction, so the Controller
 * holds all the handling logic.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener
{

	ActionDelegate2(Controller controller)
	{
		owner = controller;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.handleAction(event);
	}

	Controller owner;
}
