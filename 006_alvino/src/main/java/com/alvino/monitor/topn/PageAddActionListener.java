/*
 * Forwards each action event to ConnectionPage.addEntry with the page it was built with; the event
 * is ignored.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageAddActionListener implements ActionListener 
{
	private final ConnectionPage page;
	
	PageAddActionListener(ConnectionPage page)
	{
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		ConnectionPage.addEntry(this.page);		
	}
}
