/*
 * Swing action that selects all text in the owner's current cell editor.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAllAction extends AbstractAction
{
	final private DataEditorSettings owner;

	SelectAllAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.cellEditor.selectAll();
	}
}
