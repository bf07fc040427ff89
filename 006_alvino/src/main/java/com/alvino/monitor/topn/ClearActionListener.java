/*
 * Forwards every action event, such as a button press, to ConnectionPage.clear for the page given
 * at construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener
{
	private final ConnectionPage page;
	
	ClearActionListener(final ConnectionPage page)
	{
		this.page = page;
	}

	public void actionPerformed(final ActionEvent e)
	{
		ConnectionPage.clear(this.page);
	}
}
