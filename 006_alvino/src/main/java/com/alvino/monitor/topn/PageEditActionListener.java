/*
 * Forwards each action event to ConnectionPage.editEntry with the page it was built with; the
 * event is ignored.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageEditActionListener implements ActionListener 
{
	private final ConnectionPage page;
	
	PageEditActionListener(ConnectionPage page)
	{
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) 
	{
		ConnectionPage.editEntry(this.page);
	}
}
