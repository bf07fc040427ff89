/*
 * Swing action that, when fired, calls VersionsPanel.runTertiaryAction with the panel it was built
 * for, ignoring the event.
 */
package com.alvino.tune.sqlversions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TertiaryAction extends AbstractAction
{
	private final VersionsPanel panel;
	
	TertiaryAction(VersionsPanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		VersionsPanel.runTertiaryAction(panel);
	}
}
