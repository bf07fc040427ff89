/*
 * Swing action that pastes into the owner's current cell editor.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PasteAction extends AbstractAction
{
	final private DataEditorSettings owner;

	PasteAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.cellEditor.paste();
	}
}
