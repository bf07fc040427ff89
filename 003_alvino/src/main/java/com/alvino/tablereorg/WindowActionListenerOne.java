/*
 * Forwards each action event to ReorgWindow.handleActionOne, so that handler can be attached as an
 * ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowActionListenerOne implements ActionListener
{
	ReorgWindow window;
	
	WindowActionListenerOne(ReorgWindow window)
	{
		this.window = window;
	}

	public void actionPerformed(ActionEvent e)
	{
		window.handleActionOne(e);
	}
}
