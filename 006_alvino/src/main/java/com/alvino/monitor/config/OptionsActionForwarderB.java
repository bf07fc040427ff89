/*
 * Passes every action event straight to onPasswordSelected on the held CredentialsPanel, so the
 * panel reacts to that choice.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsActionForwarderB
    implements ActionListener
{
	CredentialsPanel p;
	OptionsActionForwarderB(CredentialsPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onPasswordSelected(event);
	}
}
