/*
 * Forwards each action event to ReorgPanel.handleActionThree, so that handler can be registered as
 * an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerThree implements ActionListener
{
	private ReorgPanel panel;
	
	PanelActionListenerThree(ReorgPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.handleActionThree(e);
	}
}
