/*
 * Forwards every action event to the owning document's performSecondaryAction, ignoring the
 * event's details.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener
{
	private final TableEditorDocument owner;

	SecondaryActionListener(TableEditorDocument ted)
	{
		this.owner = ted;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.performSecondaryAction();
	}
}
