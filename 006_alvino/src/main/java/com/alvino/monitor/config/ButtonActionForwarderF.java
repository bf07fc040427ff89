/*
 * Forwards every received action event to onAddEntry on the IdentityConfigPanel captured at
 * construction, with no filtering.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderF
implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderF(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onAddEntry(event);
	}
}
