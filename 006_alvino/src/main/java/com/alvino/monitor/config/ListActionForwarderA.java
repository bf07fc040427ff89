/*
 * Forwards each action event it receives to the held IdentityDialog's onOk method, unchanged and
 * synchronously.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderA
    implements ActionListener
{
	IdentityDialog dialog;
	ListActionForwarderA(IdentityDialog d)
	{
			dialog = d;
	}
	public void actionPerformed(ActionEvent event)
	{
		dialog.onOk(event);
	}
}
