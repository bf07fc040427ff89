/*
 * Swing action that hands each triggering event, with its settings owner, to the static
 * DataEditorSettings.apply routine.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction implements ActionListener
{
	final private DataEditorSettings owner;

	ApplyAction(DataEditorSettings owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		DataEditorSettings.apply(owner, e);
	}
}
