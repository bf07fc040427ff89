package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDialogListener2 implements ActionListener
{
	private final ServerConnectionDialog dialog;
	
	ServerDialogListener2(ServerConnectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onLoginEdited(e);
	}
}
