/*
 * Calls tableChanged on its QueryWindow for every table model event, whatever rows or columns it
 * names.
 */
package com.alvino.ifxstudio.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {

	private final QueryWindow controller;

	TableChangeListener(QueryWindow controller) {
		this.controller = controller;
	}

	public void tableChanged(TableModelEvent e) {
		controller.tableChanged();
	}

}
