/*
 * Swing action that, when fired, calls VersionsPanel.runSecondaryAction with the panel it was
 * built for, ignoring the event.
 */
package com.alvino.tune.sqlversions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SecondaryAction extends AbstractAction
{
	private final VersionsPanel panel;
	
	SecondaryAction(VersionsPanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		VersionsPanel.runSecondaryAction(panel);
	}
}
