/*
 * Relays every action event to onEditProfile on the stored IdentityDialog, which does all the real
 * handling itself.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderD
    implements ActionListener
{
	IdentityDialog dialog;
	ListActionForwarderD(IdentityDialog d)
	{
			dialog = d;
	}
	public void actionPerformed(ActionEvent event)
	{
		dialog.onEditProfile(event);
	}
}
