package com.alvino.ae.externaltables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the external table's node changes, its definition is read again and its editor brought up to date.
 */
class TableChangeListener implements ChangeListener
{
	private final ExternalTable table;

	TableChangeListener(ExternalTable table)
	{
		this.table = table;
	}

	public void stateChanged(ChangeEvent e)
	{
		table.getDefinition().reload();
		if (table.getEditor() != null)
		{
			table.getEditor().refresh();
		}
	}
}
