/*
 * Performs the code of the third entry in the PermissionDocument's actions array on each event;
 * the array must hold at least three actions.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TertiaryActionListener implements ActionListener
{
	private final PermissionDocument document;
	TertiaryActionListener( final PermissionDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( document.actions[2].getCode());
	}
}
