/*
 * Forwards each action event to ReorgWindow.handleActionTwo, so that handler can be attached as an
 * ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowActionListenerTwo implements ActionListener
{
	ReorgWindow window;
	
	WindowActionListenerTwo(ReorgWindow window)
	{
		this.window = window;
	}

	public void actionPerformed(ActionEvent e)
	{
		window.handleActionTwo(e);
	}
}
