/*
 * Hands each action event, unchanged, to onKeyFileSelected on the CredentialsPanel supplied to the
 * constructor, within one call.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsActionForwarderC
    implements ActionListener
{
	CredentialsPanel p;
	OptionsActionForwarderC(CredentialsPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onKeyFileSelected(event);
	}
}
