/*
 * Routes every action event it receives to the ServerConnectionDialog's change-password handler,
 * passing the event unchanged.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDialogListener implements ActionListener
{
	private final ServerConnectionDialog dialog;
	
	ServerDialogListener(ServerConnectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onChangePassword(e);
	}
}
