/*
 * Swing action that, when fired, calls VersionsPanel.runPrimaryAction with the panel it was built
 * for, ignoring the event.
 */
package com.alvino.tune.sqlversions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrimaryAction extends AbstractAction
{
	private final VersionsPanel panel;
	
	PrimaryAction(VersionsPanel panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent event)
	{
		VersionsPanel.runPrimaryAction(panel);
	}
}
