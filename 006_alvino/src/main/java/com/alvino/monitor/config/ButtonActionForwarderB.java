/*
 * Passes every action event straight to onAddIdentity on the IdentityConfigPanel given at
 * construction, adding no logic.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderB
implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderB(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onAddIdentity(event);
	}
}
