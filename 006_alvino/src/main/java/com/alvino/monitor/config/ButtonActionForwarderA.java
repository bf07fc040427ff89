/*
 * Forwards each action event it receives to the held IdentityConfigPanel's onConfirm method,
 * unchanged and synchronously.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderA
    implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderA(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onConfirm(event);
	}
}
