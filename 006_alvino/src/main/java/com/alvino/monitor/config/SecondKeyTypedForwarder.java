/*
 * Overrides only keyTyped, forwarding typed-key events to onUsernameKeyTyped on the held
 * CredentialsPanel.
 */
package com.alvino.monitor.config;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondKeyTypedForwarder extends KeyAdapter
{	CredentialsPanel p;

	SecondKeyTypedForwarder(CredentialsPanel panel)
	{
		p = panel;
	}

	public void keyTyped(KeyEvent event) {
		p.onUsernameKeyTyped(event);
	}
}
