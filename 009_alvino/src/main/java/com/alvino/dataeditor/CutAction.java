/*
 * Swing action that runs cut on the owner's current cell editor.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CutAction extends AbstractAction
{
	final private DataEditorSettings owner;

	CutAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.cellEditor.cut();
	}
}
