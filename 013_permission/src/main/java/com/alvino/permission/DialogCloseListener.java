/*
 * Hides the given SSJEDialog whenever the attached control fires an action, without disposing it,
 * so the same dialog can be shown again later.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{
	private final NodeDocument document;
	private final SSJEDialog dialog;
	DialogCloseListener( final NodeDocument document, final SSJEDialog dialog )
	{
		this.document = document;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
	}
}
