/*
 * Swing action that clears its panel through the static ClearPanel.clear when performed, ignoring
 * the event's details.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction extends AbstractAction
{

	ClearAction(ClearPanel panel)
	{
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event)
	{
		ClearPanel.clear(panel);
	}

	private final ClearPanel panel;
}
