/*
 * Passes every action event straight to onProfileSelected on the IdentityDialog given at
 * construction, adding no logic.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListActionForwarderB
    implements ActionListener
{
	IdentityDialog d;
	ListActionForwarderB(IdentityDialog dialog)
	{
			d = dialog;
	}
	public void actionPerformed(ActionEvent event)
	{
		d.onProfileSelected(event);
	}
}
