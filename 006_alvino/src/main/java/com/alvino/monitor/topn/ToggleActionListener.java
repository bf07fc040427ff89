/*
 * Calls ConnectionPage.toggle on the page given at construction each time an action event arrives.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener
{
	private final ConnectionPage page;
	
	ToggleActionListener(final ConnectionPage page)
	{
		this.page = page;
	}

	public void actionPerformed(final ActionEvent e)
	{
		ConnectionPage.toggle(this.page);
	}
}
