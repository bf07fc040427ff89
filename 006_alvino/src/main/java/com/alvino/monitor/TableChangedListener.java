/*
 * Forwards table model change events, including their row and column range details, unchanged to a
 * RefreshHandler's handleTableChanged.
 */
package com.alvino.monitor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangedListener implements TableModelListener
{

	TableChangedListener(RefreshHandler handler)
	{
		this.handler = handler;
	}

	public void tableChanged(TableModelEvent event)
	{
		handler.handleTableChanged(event);
	}

	private final RefreshHandler handler;
}
