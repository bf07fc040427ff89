/*
 * Delegates each action event, unchanged, to ComponentEventHandler.handleReportAction; the handler
 * is fixed at construction and never replaced.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener implements ActionListener
{

	ReportActionListener(ComponentEventHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent event)
	{
		handler.handleReportAction(event);
	}

	private final ComponentEventHandler handler;
}
