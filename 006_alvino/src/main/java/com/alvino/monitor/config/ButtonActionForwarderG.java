/*
 * Sends each action event, unchanged, on to onEditEntry of the IdentityConfigPanel passed in,
 * keeping listener and handling logic separate.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderG
    implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderG(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onEditEntry(event);
	}
}
