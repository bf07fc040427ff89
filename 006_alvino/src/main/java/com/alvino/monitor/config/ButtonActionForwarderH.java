/*
 * Relays every action event to onDeleteEntries on the stored IdentityConfigPanel; the panel
 * decides which entries are removed.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarderH
    implements ActionListener
{
	IdentityConfigPanel p;
	ButtonActionForwarderH(IdentityConfigPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onDeleteEntries(event);
	}
}
