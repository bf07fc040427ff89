/*
 * Forwards every action event to the owning document's performPrimaryAction, ignoring the event's
 * details.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener
{
	private final TableEditorDocument owner;

	PrimaryActionListener(TableEditorDocument ted)
	{
		this.owner = ted;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.performPrimaryAction();
	}
}
