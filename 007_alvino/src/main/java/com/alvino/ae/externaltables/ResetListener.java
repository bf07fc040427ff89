/*
 * Resets the owning panel through TableEditorPanel.reset and then marks its table info modified.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener
{
	private final TableEditorPanel owner;

	ResetListener(TableEditorPanel te)
	{
		this.owner = te;
	}

	public void actionPerformed(ActionEvent e)
	{
		TableEditorPanel.reset(owner);
		TableEditorPanel.getTableInfo(owner).setModified(true);
	}
}
