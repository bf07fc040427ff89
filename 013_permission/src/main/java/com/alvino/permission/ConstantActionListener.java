/*
 * Action listener that asks a PermissionDocument to perform the action named by its static
 * applyCode constant, whatever event or source triggered it.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstantActionListener implements ActionListener
{
	private final PermissionDocument document;
	ConstantActionListener( final PermissionDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( PermissionDocument.applyCode);
	}
}
