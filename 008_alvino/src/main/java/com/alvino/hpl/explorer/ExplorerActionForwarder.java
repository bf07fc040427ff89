/*
 * Routes every action event it receives to the properties panel's onRefresh method, so a button or
 * menu item can trigger a refresh through a plain ActionListener.
 */
package com.alvino.hpl.explorer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the properties panel.
 * 
 */
class ExplorerActionForwarder
		implements ActionListener
{

	private final ConnectionPropertiesPanel handler;

	ExplorerActionForwarder(ConnectionPropertiesPanel handler)
	{
		this.handler = handler;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.handler.onRefresh(e);
	}
}
