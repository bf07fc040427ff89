/*
 * Swing action that hands each triggering event, with its settings owner, to the static
 * DataEditorSettings.discard routine.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class DiscardAction extends AbstractAction implements ActionListener
{
	final private DataEditorSettings owner;

	DiscardAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DataEditorSettings.discard(owner, e);
	}
}
