/*
 * An action listener whose handler does nothing, so events sent to it have no effect.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoopActionListener implements ActionListener
{
	private final ConnectionPanel panel;
	
	NoopActionListener(final ConnectionPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(final ActionEvent e)
	{
	}
}
