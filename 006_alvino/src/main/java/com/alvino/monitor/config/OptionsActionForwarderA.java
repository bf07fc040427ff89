/*
 * Forwards each action event to browseKeyFile on the CredentialsPanel given at construction,
 * passing the event unchanged.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsActionForwarderA
    implements ActionListener
{
	CredentialsPanel p;
	OptionsActionForwarderA(CredentialsPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.browseKeyFile(event);
	}
}
