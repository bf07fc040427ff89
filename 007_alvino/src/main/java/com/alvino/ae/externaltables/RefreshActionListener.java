/*
 * On any action event, calls the static ExternalTablesController.refresh for the controller given
 * at construction.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
	private final ExternalTablesController owner;

	RefreshActionListener(ExternalTablesController frame)
	{
		this.owner = frame;
	}

	public void actionPerformed(ActionEvent evt)
	{
		ExternalTablesController.refresh(owner);
	}
}
