/*
 * Toggles the dialog's tick for the current list row on every mouse click, whatever the button or
 * click count. It holds no state of its own apart from the dialog reference.
 */
package com.alvino.deploymentmanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseListener extends MouseAdapter
{
	private final ProfileSelectionDialog dialog;

	SelectionMouseListener(ProfileSelectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e)
	{
		dialog.toggleSelection();
	}
}
