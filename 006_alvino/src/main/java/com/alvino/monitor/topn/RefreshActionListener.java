/*
 * On every action, reads the page's current selection with ConnectionPage.getSelection and passes
 * it to ConnectionPage.refresh.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
	private final ConnectionPage page;
	
	RefreshActionListener(final ConnectionPage page)
	{
		this.page = page;
	}

	public void actionPerformed(final ActionEvent e)
	{
		ConnectionPage.refresh(page, ConnectionPage.getSelection(page));
	}
}
