/*
 * Hands each action event, unchanged, to onEditIdentity on the IdentityConfigPanel supplied to the
 * constructor, within the same call.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderC
implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderC(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onEditIdentity(event);
	}
}
