/*
 * Forwards every action event to ConnectionPanel.onButtonAction with the panel it was built with;
 * the event itself is ignored.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectionPanelActionListener implements ActionListener 
{

	private final ConnectionPanel panel;
	
	ConnectionPanelActionListener(ConnectionPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		ConnectionPanel.onButtonAction(this.panel);	
	}
}
