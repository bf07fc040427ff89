/*
 * Forwards each action event to ReorgPanel.handleActionTwo, so that handler can be attached as an
 * ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerTwo implements ActionListener
{
	private ReorgPanel panel;
	
	PanelActionListenerTwo(ReorgPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.handleActionTwo(e);
	}
}
