/*
 * Swing action that calls reload on its DataEditorSettings owner.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction2 extends AbstractAction
{
	final private DataEditorSettings owner;

	ReloadAction2(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.reload();
	}
}
