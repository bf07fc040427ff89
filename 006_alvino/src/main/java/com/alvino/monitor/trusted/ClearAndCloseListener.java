/*
 * Closes the server list dialog after first clearing the table model's selected names, which the
 * hosts node reads back once the modal dialog returns.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAndCloseListener implements ActionListener
{

	private final ServerTableModel table;
	private final SSJEDialog dialog;
	private final TrustedHostsNode owner;

	ClearAndCloseListener(TrustedHostsNode owner, ServerTableModel model, SSJEDialog dialog)
	{
		super();
		this.owner = owner;
		table = model;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		table.setSelectedNames(null);
		dialog.setVisible(false);
	}
}
