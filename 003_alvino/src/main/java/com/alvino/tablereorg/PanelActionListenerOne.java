/*
 * Forwards each action event to ReorgPanel.handleActionOne, so that handler can be registered as
 * an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerOne implements ActionListener
{
	private ReorgPanel panel;
	
	PanelActionListenerOne(ReorgPanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		panel.handleActionOne(e);
	}
}
