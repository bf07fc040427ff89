/*
 * Hands every action event it receives to onLoginEdited of the ServerConnectionDialog given at
 * construction, which does all the handling.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginFieldActionListener implements ActionListener
{
	private final ServerConnectionDialog dialog;
	
	LoginFieldActionListener(ServerConnectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onLoginEdited(e);
	}
}
