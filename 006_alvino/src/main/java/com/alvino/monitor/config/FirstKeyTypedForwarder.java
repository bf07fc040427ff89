/*
 * Overrides only keyTyped, forwarding each typed-key event to onKeyFileKeyTyped on the
 * CredentialsPanel; other key callbacks stay empty.
 */
package com.alvino.monitor.config;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstKeyTypedForwarder
    extends KeyAdapter
{
	CredentialsPanel p;

	FirstKeyTypedForwarder(CredentialsPanel panel)
	{
		p = panel;
	}

	public void keyTyped(KeyEvent event)
	{
		p.onKeyFileKeyTyped(event);
	}
}
