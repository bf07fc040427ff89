/*
 * Swing action that passes its owner to the static DataEditorSettings.refresh routine.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
	final private DataEditorSettings owner;

	RefreshAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DataEditorSettings.refresh(owner);
	}
}
