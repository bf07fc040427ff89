/*
 * Forwards each action event to ConnectionPage.removeEntry with the page it was built with; the
 * event is ignored.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageRemoveActionListener implements ActionListener 
{
	private final ConnectionPage page;
	
	PageRemoveActionListener(ConnectionPage page)
	{
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		ConnectionPage.removeEntry(this.page);
	}
	
}
