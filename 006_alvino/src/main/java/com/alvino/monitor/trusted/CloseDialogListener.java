/*
 * Hides the server list dialog while keeping the table model's selection, so the hosts node can
 * assign the chosen names after the dialog returns.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener
{

	private final SSJEDialog dialog;
	private final TrustedHostsNode owner;

	CloseDialogListener(TrustedHostsNode owner, SSJEDialog ssjeDialog)
	{
		this.owner = owner;
		dialog = ssjeDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
