/*
 * Ends editing on the given WizardCellEditor each time the component it is attached to fires an
 * action.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopEditingListener implements ActionListener
{
	private final WizardCellEditor editor;
	
	StopEditingListener(final WizardCellEditor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(final ActionEvent e)
	{
		this.editor.stopCellEditing();
	}
}
