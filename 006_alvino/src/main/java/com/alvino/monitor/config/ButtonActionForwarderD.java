/*
 * Relays each action event to onDeleteIdentities on the stored IdentityConfigPanel, so the panel
 * itself handles the deletion logic.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderD
    implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderD(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onDeleteIdentities(event);
	}
}
